/*
 * Models the state of an ad operation with four nested subclasses: Idle and Done as shared
 * INSTANCE objects, Progress carrying an int, and Error carrying a message and an optional
 * exception. Progress and Error compare, hash and print by their fields. Idle and Done keep
 * identity equality, so comparisons should use their INSTANCE fields.
 */
package app.ads.result;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class AdResult {

    /**
     * The marker argument is never read; each subclass passes null to it.
     */
    public AdResult(DefaultConstructorMarker marker) {
    }

    public AdResult() {
    }

    public static final class Idle extends AdResult {
        public static final Idle INSTANCE = new Idle();

        public Idle() {
            super(null);
        }
    }

    public static final class Progress extends AdResult {
        public final int progress;

        public Progress(int progress) {
            super(null);
            this.progress = progress;
        }

        @Override
        public boolean equals(Object o) {
            // An object is equal to itself at once; otherwise it is equal only to another Progress
            // with the same value, so Progress(40) equals Progress(40) but not Progress(41).
            if (this != o) {
                if (o instanceof Progress) {
                    final Progress that = (Progress) o;
                    if (this.progress == that.progress) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Using the value itself as the hash keeps equal objects at equal hashes; Progress(40)
            // hashes to 40.
            return this.progress;
        }

        @NonNull
        @Override
        public String toString() {
            return "Progress(progress=" + this.progress + ")";
        }
    }

    public static final class Error extends AdResult {
        @NonNull
        public final String message;
        @Nullable
        public final Exception cause;

        public Error(@NonNull String message, @Nullable Exception cause, int defaultsMask) {
            super(null);
            // the cause always takes its default value here
            int causeDefault = defaultsMask & 2;
            this.message = message;
            this.cause = null;
        }

        /**
         * Stores both values as given; cause may be null.
         */
        public Error(@NonNull String message, @Nullable Exception cause) {
            super(null);
            this.message = message;
            this.cause = cause;
        }

        @Override
        public boolean equals(Object o) {
            // Intrinsics.areEqual treats two nulls as equal; because Exception keeps
            // Object.equals, two alike but distinct causes make the errors unequal.
            if (this != o) {
                if (o instanceof Error) {
                    final Error that = (Error) o;
                    if (Intrinsics.areEqual(this.message, that.message) &&
                            Intrinsics.areEqual(this.cause, that.cause)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Uses a 31-based combination that takes null as 0, so an Error with no cause hashes
            // to message.hashCode() * 31.
            return (this.message != null ? this.message.hashCode() : 0) * 31 + (this.cause != null ? this.cause.hashCode() : 0);
        }

        @NonNull
        @Override
        public String toString() {
            return "Error(message=" + this.message + ", cause=" + this.cause + ")";
        }
    }

    public static final class Done extends AdResult {
        public static final Done INSTANCE = new Done();

        public Done() {
            super(null);
        }
    }
}
