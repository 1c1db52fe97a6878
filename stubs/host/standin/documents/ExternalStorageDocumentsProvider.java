/* Stand-in for Android's external-storage documents provider: "primary:<path>" documents in a folder. */
package standin.documents;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract.Document;
import android.provider.DocumentsContract.Root;
import android.provider.DocumentsProvider;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Arrays;

public class ExternalStorageDocumentsProvider extends DocumentsProvider {
    public static final String AUTHORITY = "com.android.externalstorage.documents";
    private static final String ROOT_ID = "primary";
    private static final String ROOT_DOC = ROOT_ID + ":";
    private static final String[] DOC_COLUMNS = {Document.COLUMN_DOCUMENT_ID, Document.COLUMN_MIME_TYPE,
            Document.COLUMN_DISPLAY_NAME, Document.COLUMN_LAST_MODIFIED, Document.COLUMN_FLAGS, Document.COLUMN_SIZE};
    private static volatile File root;

    public static void setRoot(File folder) {
        root = folder;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor queryRoots(String[] projection) {
        MatrixCursor c = new MatrixCursor(projection != null ? projection : new String[]{Root.COLUMN_ROOT_ID,
                Root.COLUMN_DOCUMENT_ID, Root.COLUMN_TITLE, Root.COLUMN_FLAGS});
        // This stub always reports a single fixed root titled "Internal storage" with only create
        // and is-child flags. Android's external-storage provider reports a root for each mounted
        // volume, with more flags such as search support.
        c.newRow().add(Root.COLUMN_ROOT_ID, ROOT_ID).add(Root.COLUMN_DOCUMENT_ID, ROOT_DOC)
                .add(Root.COLUMN_TITLE, "Internal storage")
                .add(Root.COLUMN_FLAGS, Root.FLAG_SUPPORTS_CREATE | Root.FLAG_SUPPORTS_IS_CHILD);
        return c;
    }

    @Override
    public Cursor queryDocument(String documentId, String[] projection) throws FileNotFoundException {
        File f = existing(documentId);
        MatrixCursor c = new MatrixCursor(projection != null ? projection : DOC_COLUMNS);
        addRow(c, documentId, f);
        return c;
    }

    @Override
    public Cursor queryChildDocuments(String parentDocumentId, String[] projection, String sortOrder)
            throws FileNotFoundException {
        MatrixCursor c = new MatrixCursor(projection != null ? projection : DOC_COLUMNS);
        String[] names = existing(parentDocumentId).list();
        if (names != null) {
            Arrays.sort(names);
            for (String name : names) {
                String id = childId(parentDocumentId, name);
                addRow(c, id, file(id));
            }
        }
        return c;
    }

    @Override
    public ParcelFileDescriptor openDocument(String documentId, String mode, CancellationSignal signal)
            throws FileNotFoundException {
        return ParcelFileDescriptor.open(file(documentId), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public String createDocument(String parentDocumentId, String mimeType, String displayName)
            throws FileNotFoundException {
        String id = childId(parentDocumentId, displayName);
        File f = file(id);
        boolean made;
        try {
            made = Document.MIME_TYPE_DIR.equals(mimeType) ? f.mkdir() : f.createNewFile();
        } catch (IOException e) {
            made = false;
        }
        // When the name already exists, createNewFile or mkdir returns false and this stub throws.
        // Android's provider instead picks a unique name by adding a number, such as "name (1)".
        if (!made) throw new FileNotFoundException("cannot create " + id);
        return id;
    }

    @Override
    public void deleteDocument(String documentId) throws FileNotFoundException {
        delete(existing(documentId));
    }

    @Override
    public boolean isChildDocument(String parentDocumentId, String documentId) {
        return documentId.startsWith(parentDocumentId.endsWith(":") ? parentDocumentId : parentDocumentId + "/");
    }

    private static void addRow(MatrixCursor c, String id, File f) {
        boolean dir = f.isDirectory();
        // Every file is typed application/octet-stream here. Android's provider derives a file's
        // MIME type from its extension.
        c.newRow().add(Document.COLUMN_DOCUMENT_ID, id)
                .add(Document.COLUMN_MIME_TYPE, dir ? Document.MIME_TYPE_DIR : "application/octet-stream")
                .add(Document.COLUMN_DISPLAY_NAME, f.getName())
                .add(Document.COLUMN_LAST_MODIFIED, f.lastModified())
                .add(Document.COLUMN_FLAGS, Document.FLAG_SUPPORTS_DELETE
                        | (dir ? Document.FLAG_DIR_SUPPORTS_CREATE : Document.FLAG_SUPPORTS_WRITE))
                .add(Document.COLUMN_SIZE, dir ? null : f.length());
    }

    private static void delete(File f) throws FileNotFoundException {
        File[] children = f.listFiles();
        if (children != null) {
            for (File child : children) delete(child);
        }
        if (!f.delete()) throw new FileNotFoundException("cannot delete " + f);
    }

    private static String childId(String parentId, String name) {
        return parentId.endsWith(":") ? parentId + name : parentId + "/" + name;
    }

    private static File existing(String id) throws FileNotFoundException {
        File f = file(id);
        if (!f.exists()) throw new FileNotFoundException("no document " + id);
        return f;
    }

    private static File file(String id) throws FileNotFoundException {
        if (!id.startsWith(ROOT_DOC)) throw new FileNotFoundException("no document " + id);
        String path = id.substring(ROOT_DOC.length());
        return path.isEmpty() ? root : new File(root, path);
    }
}
