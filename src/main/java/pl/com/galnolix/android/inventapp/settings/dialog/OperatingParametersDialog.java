/*
 * Shows operating settings from the application database as yes/no rows. onCreateDialog finds the
 * ten value views and the button, wires pull-to-refresh and the button, and then submits a
 * DispatchRunnable3 (code 24) to a single background thread. loadSettings only reads the database
 * and touches no view. showSettings writes to the views and so belongs on the main thread, which
 * mainHandler posts to. onDestroy removes anything still waiting on mainHandler and stops the
 * executor from taking new work.
 */
package pl.com.galnolix.android.inventapp.settings.dialog;

import androidx.appcompat.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.DialogFragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.button.MaterialButton;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;

import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.main.TAppInvent;

import unnamed.ClickActionListener;
import unnamed.DataException2;
import unnamed.DispatchRunnable3;
import unnamed.InventApp;
import unnamed.OperatingSettings;
import unnamed.ProtoHelpers;
import unnamed.ServiceWrapper;

public class OperatingParametersDialog extends DialogFragment {
	/**
	 * A single thread, so loads run one after another in the order they are submitted.
	 */
	public final ExecutorService backgroundExecutor = Executors.newSingleThreadExecutor();
	/**
	 * Bound to the main looper, so work posted through it can update views.
	 */
	public final Handler mainHandler = new Handler(Looper.getMainLooper());
	public SwipeRefreshLayout refreshLayout;
    public AppCompatTextView valueView1;
	public AppCompatTextView valueView2;
	public AppCompatTextView valueView3;
	public AppCompatTextView valueView4;
	public AppCompatTextView valueView5;
	public AppCompatTextView valueView6;
	public AppCompatTextView valueView7;
	public AppCompatTextView valueView8;
	public AppCompatTextView valueView9;
	public AppCompatTextView valueView10;
    public MaterialButton actionButton;
    /**
     * The last result passed to showSettings; it is null until the first load is shown.
     */
    public OperatingSettings settings;

	/**
	 * Reads run in order, each returning the stored string for a section and key pair. If any read
	 * throws DataException2, the remaining reads are skipped and a warning is logged. The fields
	 * read so far are returned, and the rest keep whatever OperatingSettings starts them with.
	 */
	public static OperatingSettings loadSettings() {
        OperatingSettings result = new OperatingSettings();
		try {
			TAppInvent app = (TAppInvent) InventApp.app;
			result.userWarehouseAssignment = app.database.getConfigValue("Wykazy", "PrzydzialUzytkownikowDoMagazynow");
			result.orderPriceEdit = app.database.getConfigValue("Zakupy", "ZamowieniaEdycjaCeny");
			result.purchaseGrossAmounts = app.database.getConfigValue("Zakupy", "ZakupyKwotyBrutto");
			result.purchaseInputByValue = app.database.getConfigValue("Zakupy", "ZakupyWprowadzaniePrzezWartosc");
			result.salesTaxFromGross = app.database.getConfigValue("Sprzedaz", "SprzedazPodatekOdBrutto");
			result.salesUnitPriceAfterDiscountEdit = app.database.getConfigValue("Sprzedaz", "SprzedazEdycjaCenyJednostkowejPoRabacie");
			result.zeroQuantityAndPriceLock = app.database.getConfigValue("Inne", "BlokadaZerowychIlosciICen");
			result.salesOrderBlocksStock = app.database.getConfigValue("Sprzedaz", "SprzedazZamOdbBlokujeStany");

			result.salesWhenOutOfStock = app.database.getConfigValue("Sprzedaz", "SprzedazPrzyBrakuTowaru");
			result.storesMayAddEanCodes = app.database.getConfigValue("Centrala", "WSklepachWolnoDodawacKodyEAN");
			result.storesMayAddWeightCodes = app.database.getConfigValue("Centrala", "WSklepachWolnoDodawacKodyWazone");
			result.storesMayAddOtherCodes = app.database.getConfigValue("Centrala", "WSklepachWolnoDodawacKodyInne");
			result.codesStartingWithZero = app.database.getConfigValue("Wykazy", "KodyZaczynajaceSieOdZera");
			app.database.getConfigValue("Zakupy", "ZakupyAnalizaTowWyprzedazowy");
			app.database.getConfigValue("Zakupy", "ZakupyAnalizaTowWyprzedazowyMP");
			app.database.getConfigValue("Sprzedaz", "SprzedazMoznaPlacicZaZamOdb");
			app.database.getConfigValue("Sprzedaz", "SprzedazZamOdbPrzekroczenieKredytu");
			app.database.getConfigValue("Sprzedaz", "SprzedazDoliczacDoKredytuLuzneWZki");
			app.database.getConfigValue("Sprzedaz", "SprzedazDoliczacDoKredytuLuzneProFormy");
			app.database.getConfigValue("Sprzedaz", "SprzedazDoliczacDoKredytuLuzneZamOdb");
			app.database.getConfigValue("Sprzedaz", "SprzedazNowyAutoObrOpak");
			app.database.getConfigValue("Zakupy", "ZakupyNowyAutoObrOpak");
			app.database.getConfigValue("Inne", "WewnetrzneNowyAutoObrOpak");
			app.database.getConfigValue("Sprzedaz", "SprzedazRabatProducentaIOdbiorcy");
			app.database.getConfigValue("Sprzedaz", "SprzedazRabatProducenta");
			app.database.getConfigValue("Sprzedaz", "SprzedazRabatTowaru");
			app.database.getConfigValue("Sprzedaz", "SprzedazStalaCena");
		} catch (DataException2 e) {
			InventApp.logger.logException(Level.WARNING, e.getMessage(), e);
		}
		return result;
	}

    /**
     * Only "1" maps to yes, so "0", "2" or "true" all show no. This is the reverse of the test in
     * CreateProductPermissions, where only "0" means no. Null or empty leaves the row's current
     * text.
     */
    public static void setYesNoText(AppCompatTextView tv, String s) {
        if (TextUtils.isEmpty(s)) return;
        tv.setText("1".equals(s) ? R.string.message_central_fields_yes : R.string.message_central_fields_no);
    }

    /**
     * Shows loaded settings in the ten value rows (yes/no, see setYesNoText) and keeps them for
     * the permissions button. Rows follow the order of loadSettings; the three code permissions
     * are shown by that button instead.
     */
    public final void showSettings(OperatingSettings loaded) {
        this.settings = loaded;
        setYesNoText(valueView1, loaded.userWarehouseAssignment);
        setYesNoText(valueView2, loaded.orderPriceEdit);
        setYesNoText(valueView3, loaded.purchaseGrossAmounts);
        setYesNoText(valueView4, loaded.purchaseInputByValue);
        setYesNoText(valueView5, loaded.salesTaxFromGross);
        setYesNoText(valueView6, loaded.salesUnitPriceAfterDiscountEdit);
        setYesNoText(valueView7, loaded.zeroQuantityAndPriceLock);
        setYesNoText(valueView8, loaded.salesOrderBlocksStock);
        setYesNoText(valueView9, loaded.salesWhenOutOfStock);
        setYesNoText(valueView10, loaded.codesStartingWithZero);
    }

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		if (getDialog() != null && getDialog().getWindow() != null) {
			ProtoHelpers.setWindowBackgroundColor(Color.TRANSPARENT, getDialog().getWindow());
			getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onDestroy() {
		// Drops posts still waiting on the main thread. shutdown then stops the executor from
		// accepting new loads, but a load already running is not interrupted.
		mainHandler.removeCallbacksAndMessages(null);
		backgroundExecutor.shutdown();
		super.onDestroy();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		LayoutInflater inflater = requireActivity().getLayoutInflater();
		View layout = inflater.inflate(R.layout.dialog_operating_parameters, null);

		AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
		builder.setView(layout);
		builder.setCancelable(true);

		refreshLayout = layout.findViewById(R.id.refresh_layout);
        valueView1 = layout.findViewById(R.id.operating_parameters_value_1);
        valueView2 = layout.findViewById(R.id.operating_parameters_value_2);
        valueView3 = layout.findViewById(R.id.operating_parameters_value_3);
        valueView4 = layout.findViewById(R.id.operating_parameters_value_4);
        valueView5 = layout.findViewById(R.id.operating_parameters_value_5);
        valueView6 = layout.findViewById(R.id.operating_parameters_value_6);
        valueView7 = layout.findViewById(R.id.operating_parameters_value_7);
        valueView8 = layout.findViewById(R.id.operating_parameters_value_8);
        valueView9 = layout.findViewById(R.id.operating_parameters_value_9);
        actionButton = layout.findViewById(R.id.button_ok);
		valueView10 = layout.findViewById(R.id.operating_parameters_value_10);

		// The ServiceWrapper is created once here and its refresh method is bound as the listener,
		// so every pull goes to that same instance.
		refreshLayout.setOnRefreshListener(new ServiceWrapper(15, this)::refresh);
        actionButton.setOnClickListener(new ClickActionListener(0, this));

		// The first load starts while the dialog is still being built; the rows keep their layout
		// text until showSettings runs.
		backgroundExecutor.execute(new DispatchRunnable3(24, this));
		return builder.create();
	}

}
