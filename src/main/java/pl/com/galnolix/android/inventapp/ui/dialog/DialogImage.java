package pl.com.galnolix.android.inventapp.ui.dialog;

import androidx.appcompat.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.button.MaterialButton;

import pl.com.galnolix.android.inventapp.R;

import unnamed.ImageClickListener;
import unnamed.ImageLoadTask;
import unnamed.PriorityThread;
import unnamed.Checks;
import unnamed.ButtonKeyListener;
import unnamed.BitmapListener;
import unnamed.BitmapLruCache;
import unnamed.BitmapCacheHolder;

/**
 * A class for displaying the image dialog fragment.
 *
 * This class extends the InventDialogFragment class and provides additional functionality for
 * displaying and handling an image dialog.
 */

public class DialogImage extends InventDialogFragment {

    /**
     * Null when there is no parent fragment, because casting null does not throw.
     */
    public BitmapListener bitmapListener;

    public int titleResId;
    public int descriptionResId;

    public String bitmapCacheKey;
    /**
     * Set directly by newInstance and not stored in the arguments. When null, onCreateDialog falls
     * back to the shared cache.
     */
    public Bitmap bitmap=null;

    /**
     * Creates a new instance of the image dialog fragment.
     *
     * @param bitmap The image bitmap to display.
     */
    public static DialogImage newInstance(Bitmap bitmap){
        DialogImage fragment = new DialogImage();
        fragment.bitmap=bitmap;
        Bundle args = new Bundle();

        args.putInt("title", R.string.product_do_you_want_to_select_this_image);
        // -1 makes onCreateDialog hide the description view.
        args.putInt("description", -1);
        // The key under which the bitmap is looked up in the shared cache when none was passed in.
        args.putString("bitmapCacheKey", "printer_selected_template");

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Called when the fragment is attached to its host activity or parent fragment.
     * It attempts to cast the parent fragment as an instance of the OnBitmapListener interface.
     * If the parent fragment implements the interface, it attaches that reference,
     * otherwise it reports an error.
     *
     * @param context The context of the activity or parent fragment to which the fragment is attached.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        try {
            // Only a parent of the wrong type reaches the catch. With no parent, the cast yields
            // null.
            bitmapListener = (BitmapListener) getParentFragment();
        } catch (ClassCastException e) {
            if(getParentFragment()!=null){
                Checks.reportError(
                        getParentFragment().getClass().getSimpleName()
                                +" must implement OnBitmapListener");
            }else{
                Checks.reportError("Parent fragment must implement OnBitmapListener");
            }
        }
    }

    /**
     * Creates a custom dialog with an ImageView for displaying an image.
     *
     * @param savedInstanceState The saved instance state of the dialog.
     * @return The created dialog.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View customView = requireActivity().getLayoutInflater().
                inflate(R.layout.dialog_image, null);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(requireActivity());

        dialogBuilder.setView(customView);

        TextView title = customView.findViewById(R.id.title);
        TextView description = customView.findViewById(R.id.description);
        ImageView imageView = customView.findViewById(R.id.image);

        MaterialButton saveButton = customView.findViewById(R.id.btnPositive);
        MaterialButton cancelButton = customView.findViewById(R.id.btnNegative);

        if(getArguments()!=null) {
            titleResId = getArguments().getInt("title");
            descriptionResId = getArguments().getInt("description");
            bitmapCacheKey = getArguments().getString("bitmapCacheKey");
        }

        // Lookup order: the bitmap passed in, then the shared cache, then a background load into
        // the image view.
        if(bitmap==null) {
            bitmap = (Bitmap) BitmapCacheHolder.instance.bitmapCache.get(bitmapCacheKey);
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            } else {
                // On a cache miss the image is loaded on a separate thread, so the dialog can be
                // returned before the image appears.
                new PriorityThread(
                        new ImageLoadTask(
                                this
                                ,imageView
                                ,0)).start();
            }
        }else{
            imageView.setImageBitmap(bitmap);
        }

        title.setText(getString(titleResId));
        // Any negative id hides the description. Zero and above are read as string resources.
        if(descriptionResId>=0) {
            description.setText(getString(descriptionResId));
        }else{
            description.setVisibility(View.GONE);
        }

        saveButton.setOnClickListener(new ImageClickListener(this, 0));
        cancelButton.setOnClickListener(new ImageClickListener(this, 1));

        Dialog dialog = dialogBuilder.create();
        dialog.setOnKeyListener(new ButtonKeyListener(
                saveButton,
                1));
        customView.setFocusableInTouchMode(true);
        return dialog;
    }
}
