package pl.com.galnolix.android.inventapp.labels;

import pl.com.galnolix.android.inventapp.R;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.logging.Level;

import pl.com.galnolix.android.inventapp.main.TAppInvent;

import unnamed.BitmapLruCache;
import unnamed.BitmapRenderer;
import unnamed.BitmapCacheHolder;
import unnamed.DispatchHandler;
import unnamed.EnumCodeMappers;
import unnamed.InventApp;
import androidx.recyclerview.widget.DefaultItemAnimator;
import unnamed.ItemClickTouchListener;
import unnamed.ItemEventListener;
import unnamed.ItemListAdapter;
import unnamed.LabelListClickListener;
import unnamed.MultiRoleHandler;
import unnamed.PathUtils;
import unnamed.ProductLabelResolver;
import unnamed.QuantityMode;
import unnamed.RadioItem;
import unnamed.TemplateProvider;
import unnamed.UiHelpers;
import unnamed.ValidationException;

// Page fragment of the label buffer dialog
public class LabelListFragment extends Fragment implements TemplateProvider, ItemEventListener {

	// UI elements
	public RecyclerView recyclers;
	public TextView emptyBufferView;
	public ImageButton labelQuantityBtn;

	// host shown on this page
	public int hostId = 1;
	public boolean isEnableHost;
	public boolean isMobilePrinter;
	public QuantityMode labelQuantity;

	// adapters
	public ItemListAdapter labelListAdapter;

	/**
	 * Null means no template has been chosen. A saved instance state takes priority over the
	 * stored preference.
	 */
	public String templateFileName = null;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			templateFileName = savedInstanceState.getString("selectedTemplate");
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View contents = inflater.inflate(R.layout.dialog_label_fragment_list, container, false);

		recyclers = contents.findViewById(R.id.recycler_view);
		emptyBufferView = contents.findViewById(R.id.empty_buffer_view);
		ImageButton printBtn = contents.findViewById(R.id.btn_print_label);
		ImageButton deleteBtn = contents.findViewById(R.id.btn_delete);
		labelQuantityBtn = contents.findViewById(R.id.btn_quantity);

		// Without arguments the page shows host 1 as disabled and not a mobile printer.
		if (getArguments() != null) {
			hostId = getArguments().getInt("hostId");
			isEnableHost = getArguments().getBoolean("isEnable");
			isMobilePrinter = getArguments().getBoolean("isMobilePrinter");
		}

		printBtn.setOnClickListener(new LabelListClickListener(this, 0));
		deleteBtn.setOnClickListener(new LabelListClickListener(this, 2));

		TAppInvent app = (TAppInvent) InventApp.app;
		// The key is per host, e.g. "KKServer/Host2/LabelQuantity" for host 2, with value 1 when
		// unset.
		labelQuantity = QuantityMode.fromValue(InventApp.getPrefs().getInt("KKServer/Host" + hostId + "/LabelQuantity", 1));
		labelQuantityBtn.setOnClickListener(new LabelListClickListener(this, 1));
		if (labelQuantity == QuantityMode.ALWAYS_ONE) {
			labelQuantityBtn.setImageResource(R.drawable.btn_quantity_one);
		} else {
			labelQuantityBtn.setImageResource(R.drawable.btn_quantity_original);
		}

		// A disabled host shows the offline text and hides all three action buttons.
		if (!isEnableHost) {
			TextView hostOfflineView = contents.findViewById(R.id.host_offline_view);
			hostOfflineView.setVisibility(View.VISIBLE);
			hostOfflineView.setText(InventApp.app.getApplicationContext().getString(R.string.server_offline));
			printBtn.setVisibility(View.GONE);
			deleteBtn.setVisibility(View.GONE);
			labelQuantityBtn.setVisibility(View.GONE);
		}

		// Delete is shown only for mobile printers, even when the host is enabled.
		if (!isMobilePrinter) {
			deleteBtn.setVisibility(View.GONE);
		}

		RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
		recyclers.setLayoutManager(layoutManager);
		recyclers.setItemAnimator(new DefaultItemAnimator());

		ArrayList items = app.getKkBuffer(hostId);

		labelListAdapter = new ItemListAdapter();
		labelListAdapter.items = items;
		recyclers.setAdapter(labelListAdapter);

		// INVISIBLE rather than GONE keeps the list's space in the layout while the placeholder
		// shows.
		if (labelListAdapter.items.size() > 0) {
			emptyBufferView.setVisibility(View.GONE);
			recyclers.setVisibility(View.VISIBLE);
		} else {
			emptyBufferView.setVisibility(View.VISIBLE);
			recyclers.setVisibility(View.INVISIBLE);
		}

		// add touch listener to the recycler view
		this.recyclers.addOnItemTouchListener(new ItemClickTouchListener(getActivity(), this.recyclers, new DispatchHandler(16, this)));

		if (templateFileName == null) {
			templateFileName = InventApp.getPrefs().getString(EnumCodeMappers.appendIntAndString(new StringBuilder("KKServer/Host"), hostId, "/TemplateFileName"), null);
		}

		return contents;
	}

	@Override
	public final void onItemEvent(View itemView, int position, Object item, String action) {
		RadioItem spinnerItem = (RadioItem) item;

		// The choice is kept in the field and in preferences, and the icon is updated the same way
		// as in onCreateView.
		labelQuantity = QuantityMode.fromValue(spinnerItem.id);
		UiHelpers.preferencesEditor((TAppInvent) InventApp.app).putInt(EnumCodeMappers.appendIntAndString(new StringBuilder("KKServer/Host"), hostId, "/LabelQuantity"), spinnerItem.id).apply();

		if (labelQuantity == QuantityMode.ALWAYS_ONE) {
			labelQuantityBtn.setImageResource(R.drawable.btn_quantity_one);
		} else {
			labelQuantityBtn.setImageResource(R.drawable.btn_quantity_original);
		}
	}

	@Override
	public final Bitmap loadTemplatePreview() {
		Bitmap result = null;
		// With no template chosen, the file name ends in "null".
		String fileName = requireContext().getFilesDir().getPath() + "/labels/" + templateFileName;

		MultiRoleHandler templateData;
		try {
			templateData = PathUtils.parseFile(fileName);
			
			result = BitmapRenderer.render(
					requireContext(), 
					templateData, 
					800, 
					null, 
					new ProductLabelResolver());

			LruCache cache = BitmapCacheHolder.instance.bitmapCache;
			// Written only when the key is empty, so the first preview rendered stays cached even
			// if the template changes later.
			if ((Bitmap) cache.get("printer_selected_template") == null) {
				cache.put("printer_selected_template", result);
			}
		} catch (ValidationException e) {
			// On a ValidationException only a log entry is made, and null is returned to the
			// caller.
			InventApp.logger.log(Level.SEVERE, e.getMessage(), e);
		}

		return result;
	}

	@Override
	public final void saveTemplateName() {
		// save state of selections in preferences
		UiHelpers.preferencesEditor((TAppInvent) InventApp.app)
				.putString(EnumCodeMappers.appendIntAndString(new StringBuilder("KKServer/Host"), hostId, "/TemplateFileName"), templateFileName)
				.apply();
	}

	@Override
	public final void onSaveInstanceState(Bundle outState) {
		// Lets onCreate restore the chosen template when the fragment is recreated.
		outState.putString("selectedTemplate", templateFileName);
	}
}
