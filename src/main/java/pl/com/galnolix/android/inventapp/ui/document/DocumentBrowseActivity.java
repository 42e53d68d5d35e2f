/*
 * Shows the document list for one document type, with back and home navigation buttons. The type,
 * the after-saving flag and the complement flag come from the intent, are saved in the
 * application's StateStore, and are passed to a single DocumentListFragment. When the intent has
 * no type, the last saved state is used instead; the screen stays on unless the Basic/ScreenOff
 * preference is true.
 */
package pl.com.galnolix.android.inventapp.ui.document;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.main.BaseActivity;
import pl.com.galnolix.android.inventapp.main.TAppInvent;

import unnamed.ActivityType;
import unnamed.DocumentType;
import unnamed.EnumCodeMappers;
import unnamed.InventApp;
import unnamed.NavigationClickListener;
import unnamed.StateStore;

/**
 * Okno listy dokumentów
 */

public class DocumentBrowseActivity extends BaseActivity {

	public AppCompatImageView backButton;
	public AppCompatImageView homeButton;
	public boolean afterSavingDoc = false;
	public static final int DEFAULT_FLAGS2 = 0;

	@NonNull
	@Override
	public ActivityType getRestoreRoute() {
		// Reports this activity as its route for restoring.
		return ActivityType.DOCUMENT_BROWSE_ACTIVITY;
	}

	public void showDocumentList(DocumentType docType,
		boolean isComplement) {
		// Pokazuje listę
		DocumentListFragment listFragment =
				(DocumentListFragment)getSupportFragmentManager().findFragmentByTag
						("DocumentListFragment");
		// The fragment is created only when none with this tag exists, so after re-creation the
		// restored fragment keeps its old arguments and the new ones are ignored.
		if (listFragment == null) {
			listFragment = new DocumentListFragment();
			Bundle args = new Bundle();
			args.putSerializable("docType", docType);
			args.putBoolean("afterSavingDoc", afterSavingDoc);
			args.putBoolean("isComplement", isComplement);
			listFragment.setArguments(args);
			getSupportFragmentManager().beginTransaction().
					replace(R.id.container, listFragment,
							"DocumentListFragment").commit();
		}
	}

	// Inicjalizacja
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The theme is set before super.onCreate and setContentView, so the views inflate with it.
		setTheme(R.style.AppTheme);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.document_browse_activity);
		// Szuka kontrolek
		backButton = findViewById(R.id.backButton);
		homeButton = findViewById(R.id.homeButton);

		// Ustawia właściwości przycisków
		backButton.setOnClickListener(new NavigationClickListener(
                this, 1));
		homeButton.setOnClickListener(new NavigationClickListener(
                this, 0));

		Bundle appData = getIntent().getExtras();
		// The intent's docType is an int code turned into a DocumentType; both flags default to
		// false when missing.
		if ((appData != null) && appData.containsKey("docType")) {
			DocumentType docType =
					DocumentType.fromCode(appData.getInt("docType"));
			afterSavingDoc = appData.getBoolean
					("afterSavingDoc", false);
			boolean isComplement = appData.getBoolean
					("isComplement", false);

			// Zapisuje stan przeglądania
			StateStore stateStore = ((TAppInvent)InventApp.app).stateStore;
			// The state is saved before the list is shown, so a later start without docType
			// reopens this type.
			stateStore.save(docType.code, afterSavingDoc, isComplement);
			showDocumentList(docType, isComplement);
		}
		else {
			// Without a docType the last saved browse state is shown again.
			StateStore stateStore = ((TAppInvent)InventApp.app).stateStore;
			// With neither an intent docType nor a saved state, no list fragment is added.
			if (stateStore.hasState()) {
				afterSavingDoc = stateStore.afterSavingDoc();
				showDocumentList(DocumentType.fromCode(stateStore.docType()), stateStore.isComplement());
			}
		}

		// Utrzymuje zawsze włączony podświetlony ekran
		if (!EnumCodeMappers.getBooleanPreference((TAppInvent)InventApp.app, "Basic" +
				"/ScreenOff", false))
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
}
