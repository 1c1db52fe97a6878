/* Stand-in for the Android system side Robolectric lacks: API server, documents provider, folder picker. */
package standin.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;

import standin.api.WatchFaceApiServer;
import standin.documents.ExternalStorageDocumentsProvider;

public final class AndroidHost {
    private static final String MANAGE_DOCUMENTS = "android.permission.MANAGE_DOCUMENTS";

    private AndroidHost() {
    }

    public static String startApiServer() {
        String url = WatchFaceApiServer.start();
        System.setProperty("watchfaces.api.url", url);
        return url;
    }

    public static File installDocumentsProvider(File root) {
        new File(root, "Android/data/com.huami.watch.hmwatchmanager").mkdirs();
        ExternalStorageDocumentsProvider.setRoot(root);
        ProviderInfo info = new ProviderInfo();
        info.authority = ExternalStorageDocumentsProvider.AUTHORITY;
        info.exported = true;
        info.grantUriPermissions = true;
        info.readPermission = MANAGE_DOCUMENTS;
        info.writePermission = MANAGE_DOCUMENTS;
        Bridge.docs = Robolectric.buildContentProvider(ExternalStorageDocumentsProvider.class).create(info).get();
        ProviderInfo bridgeInfo = new ProviderInfo();
        bridgeInfo.authority = info.authority;
        Bridge bridge = new Bridge();
        bridge.attachInfo(RuntimeEnvironment.getApplication(), bridgeInfo);
        ShadowContentResolver.registerProviderInternal(info.authority, bridge);
        return root;
    }

    /* Robolectric's resolver calls the old query(uri, projection, selection, args, sort), final in DocumentsProvider. */
    private static final class Bridge extends ContentProvider {
        static ExternalStorageDocumentsProvider docs;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Selection, its args and sortOrder never reach the provider: only uri and projection
            // are passed on, with null query args, so any filtering or ordering a caller asks for
            // is dropped.
            return docs.query(uri, projection, (Bundle) null, null);
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            return docs.call(method, arg, extras);
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return docs.openFile(uri, mode);
        }

        @Override
        public String getType(Uri uri) {
            return docs.getType(uri);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            throw new UnsupportedOperationException();
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            throw new UnsupportedOperationException();
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            throw new UnsupportedOperationException();
        }
    }

    public static Uri companionTreeUri() {
        return DocumentsContract.buildTreeDocumentUri(ExternalStorageDocumentsProvider.AUTHORITY, "primary:Android/data");
    }

    public static void answerFolderPicker(Activity activity) {
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult started = shadow.peekNextStartedActivityForResult();
        // Unlike a real folder picker, no choice is offered. An OPEN_DOCUMENT_TREE request is
        // consumed and answered RESULT_OK with this provider's Android/data tree and the read,
        // write and persistable grant flags. Any other pending start is left untouched.
        if (started == null || !Intent.ACTION_OPEN_DOCUMENT_TREE.equals(started.intent.getAction())) return;
        shadow.getNextStartedActivityForResult();
        Intent data = new Intent().setData(companionTreeUri()).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        shadow.receiveResult(started.intent, Activity.RESULT_OK, data);
    }

    public static void idleUntil(BooleanSupplier done, long timeoutMillis) {
        long end = System.nanoTime() + timeoutMillis * 1_000_000L;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean() || System.nanoTime() > end) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
