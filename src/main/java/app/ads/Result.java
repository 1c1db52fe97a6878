/*
 * Outcome holder in which Success carries the data and Failure the thrown exception; callers tell
 * the two apart by checking the subclass type.
 */
package app.ads;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class Result<T> {

    public static final class Failure<T> extends Result<T> {
        public final Throwable exception;

        public Failure(Throwable exception) {
            super(null);
            this.exception = exception;
        }
    }

    public static final class Success<T> extends Result<T> {
        public final T data;

        public Success(T data) {
            super(null);
            this.data = data;
        }
    }

    public Result() {
    }

    public Result(DefaultConstructorMarker marker) {
    }
}
