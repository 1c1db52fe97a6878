/* Stand-in for a device and its user: starts the app from its launcher activity under Robolectric. */
package standin.host;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvorix.amazfitwatchface.gts2.R;
import com.welvorix.amazfitwatchface.ui.MainActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** The README's start command: mvn test -Dtest=StartApp (not part of the test suite). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartApp {
    @Test
    public void run() throws Exception {
        System.out.println("API server: " + AndroidHost.startApiServer());
        File storage = AndroidHost.installDocumentsProvider(new File("target/documents-storage"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AndroidHost.answerFolderPicker(activity);
        System.out.println("Companion folder (documents provider): " + storage.getAbsolutePath());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The user here always accepts: the positive button of whichever alert dialog is showing
        // last is clicked, whatever its message.
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog: " + ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).getText() + " the watch model");
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        AndroidHost.idleUntil(() -> list.getAdapter().getItemCount() > 0, 20000);
        View root = activity.getWindow().getDecorView();
        // 1080 by 1920 pixels is the configured w360dp-h640dp screen at xxhdpi's factor of 3.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        AndroidHost.idleUntil(() -> false, 1500);
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        System.out.println("Title: " + activity.getTitle() + "; faces loaded: " + list.getAdapter().getItemCount());
        System.out.println("Screen texts:");
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File shot = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + shot.getAbsolutePath());
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
