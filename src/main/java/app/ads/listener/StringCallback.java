/*
 * Single-method callback that passes a non-null item string to onSelected.
 */
package app.ads.listener;

import androidx.annotation.NonNull;

public interface StringCallback {
    void onSelected(@NonNull String itemText);
}
