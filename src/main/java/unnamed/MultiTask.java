/*
 * Acts as one callback object whose behaviour is chosen by kind, while target and payload hold the
 * two captured values that each kind casts to its own types. It serves many unrelated interfaces:
 * RxJava consumers, actions and bi-functions that drive the paged customer and product import, the
 * builder of the full import chain, camera frame format selection, preference search navigation,
 * popup menu handlers, item edit dialog factories and a future completion hook. Several kinds
 * build further MultiTask instances of other kinds, for example kind 6 builds kind 8 and kind 23
 * builds kind 26, so a stored Completable reaches run() with the right kind. The casts tie each
 * kind to one method, and a kind used with a method that expects other types fails with a
 * ClassCastException.
 */
package unnamed;

import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.PopupMenu;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.SearchView;
import androidx.preference.Preference;
import androidx.preference.PreferenceScreen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;

import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.settings.GeneralPreferenceFragment;
import pl.com.galnolix.android.inventapp.ui.dialog.DialogDocumentHeaders;
import pl.com.galnolix.android.inventapp.ui.document.DocumentEditActivity;
import pl.com.galnolix.android.inventapp.ui.document.DocumentItemListFragment;
import pl.com.galnolix.android.inventapp.ui.document.DocumentNavigatorFragment;
import pl.com.galnolix.android.inventapp.ui.document.itemdialog.BaseDocumentItemDialog;
import pl.com.galnolix.android.inventapp.ui.product.ProductListFragment;
import pl.com.galnolix.android.inventapp.ui.product.ProductStockDetailsDialog;

public final class MultiTask implements AnalysisFrameListener, ProcessingDoneListener, StageFunction, CompletableMapper, TaskCallback,
		androidx.concurrent.futures.CallbackToFutureAdapter.Resolver,
		ImageFrameSourceListener, androidx.appcompat.widget.PopupMenu.OnMenuItemClickListener,
		Preference.OnPreferenceClickListener, DialogFactory, io.reactivex.rxjava3.functions.Consumer,
		io.reactivex.rxjava3.functions.Action, io.reactivex.rxjava3.functions.BiFunction, MessageSink {
	/**
	 * Selects the branch in every method that switches on it; methods without a switch ignore it.
	 */
	public final int kind;
	/**
	 * The first captured object; its runtime type depends on kind and on the method being called.
	 */
	public final Object target;
	/**
	 * The second captured object; like target, it is cast to whatever the chosen branch expects.
	 */
	public final Object payload;
	/**
	 * Static, so one throttle is shared by every kind 15 instance; it holds the
	 * SystemClock.elapsedRealtime() value of the last accepted view-mode toggle and starts at 0.
	 */
	private static long lastToggleClickTime;

	/**
	 * Values are stored without checks, so a null target or payload only fails later when a branch
	 * dereferences it.
	 */
	public MultiTask(int kind, Object target, Object payload) {
		this.kind = kind;
		this.target = target;
		this.payload = payload;
	}

	/**
	 * Used for kind 27, which reaches the default branch of create(). Here target holds the type and
	 * payload the context, the reverse of the argument order.
	 */
	public MultiTask(DocumentContext context, DocumentType type) {
		kind = 27;
		payload = context;
		target = type;
	}

	@Override
	public void onComplete() {
		DocumentItemListFragment fragment = (DocumentItemListFragment) target;
		DocumentHandle handle = (DocumentHandle) payload;
		// Ignores kind. requireActivity() throws IllegalStateException for a detached fragment;
		// that and any other throwable is logged as a warning, so completion never throws and the
		// handle release is then skipped.
		try {
			fragment.requireActivity().runOnUiThread(new ReleaseHandleRunnable(fragment, handle, 1));
		} catch (Throwable th) {
			InventApp.logger.logException(Level.WARNING, th.getMessage(), th);
		}
	}

	@Override
	public void accept(final Object obj) {
		// Kind 7 reports a failed customer page and every other kind a failed product page; both
		// log at SEVERE, insert the page number from payload into the message and pass the
		// throwable along.
		switch (kind) {
			case 7: {
				CustomerWriter writer = (CustomerWriter) target;
				Integer num = (Integer) payload;
				Throwable th = (Throwable) obj;
				writer.logger.logError(Level.SEVERE,
						InventApp.app.getApplicationContext().getString(R.string.cannot_import_customer_err, num),
						th, false);
				return;
			}
			default: {
				ProductStatementWriter writer = (ProductStatementWriter) target;
				Integer num = (Integer) payload;
				Throwable th = (Throwable) obj;
				writer.syncSettings.logError(Level.SEVERE, InventApp.app.getApplicationContext().getString(R.string.cannot_import_product_err,
						num), th, false);
				return;
			}
		}
	}

	@Override
	public Object toCompletable(Object obj) {
		// Kinds 6, 11 and 23 turn one fetched page into the Completable that stores it, and every
		// other kind builds the whole import chain from a SyncController. Nothing in the returned
		// Completable runs until it is subscribed.
		switch (kind) {
			case 6: {
				CustomerWriter writer = (CustomerWriter) target;
				Object source = payload;
				List list = (List) obj;
				// An empty list yields a completed Completable, so no write task is built and no timing starts.
				io.reactivex.rxjava3.core.Completable result = io.reactivex.rxjava3.core.Completable.complete();
				if (!list.isEmpty()) {
					long startTime = System.currentTimeMillis();
					// Kind 8 writes the whole list in one transaction in run(). startTime is taken
					// before the write is set up and passed to PageLoadedLogAction.
					MultiTask writeTask = new MultiTask(8, writer, list);
					io.reactivex.rxjava3.core.Completable writeAction = io.reactivex.rxjava3.core.Completable.fromAction(writeTask);
					result = writeAction.doOnComplete(new PageLoadedLogAction(writer, source, list, startTime, 0));
				}
				return result;
			}
			case 11: {
				CustomerOrderUpdater updater = (CustomerOrderUpdater) target;
				SyncController controller = (SyncController) payload;
				ArrayList arrayList = (ArrayList) obj;
				io.reactivex.rxjava3.core.Completable result = io.reactivex.rxjava3.core.Completable.complete();
				// For a non-empty list, SaveCustomerOrdersAction runs on updater.serialExecutor, and the kind 12 task attached to it
				// adds the list size to h in run().
				if (!arrayList.isEmpty()) {
					SaveCustomerOrdersAction updateTask = new SaveCustomerOrdersAction(2, updater, controller, arrayList);
					io.reactivex.rxjava3.core.Completable updateAction = io.reactivex.rxjava3.core.Completable.fromAction(updateTask);
					io.reactivex.rxjava3.core.Completable scheduled = updateAction.subscribeOn(updater.serialExecutor);
					MultiTask countTask = new MultiTask(12, updater, arrayList);
					// doOnComplete fires only after the save finishes without error, so a failed
					// save leaves the counter unchanged.
					result = scheduled.doOnComplete(countTask);
				}
				return result;
			}
			case 23: {
				ProductStatementWriter writer = (ProductStatementWriter) target;
				Object source = payload;
				List list = (List) obj;
				io.reactivex.rxjava3.core.Completable result = io.reactivex.rxjava3.core.Completable.complete();
				if (!list.isEmpty()) {
					long startTime = System.currentTimeMillis();
					// Same pattern as kind 6, but kind 26 lands in the default branch of run(),
					// which writes products; the last PageLoadedLogAction argument is 1 here and 0 for customers.
					MultiTask writeTask = new MultiTask(26, writer, list);
					io.reactivex.rxjava3.core.Completable writeAction = io.reactivex.rxjava3.core.Completable.fromAction(writeTask);
					result = writeAction.doOnComplete(new PageLoadedLogAction(writer, source, list, startTime, 1));
				}
				return result;
			}
			default: {
				ImportTask importTask = (ImportTask) target;
				ExecutorService executorService = (ExecutorService) payload;
				SyncController controller = (SyncController) obj;
				// importData and importer are set on importTask while the chain is being built,
				// before any step can run, and each call replaces them.
				importTask.importData = new CustomerImportBuffer(controller.serverClient, (MultiRoleHandler) importTask.callContext,
						(ImportLogger) importTask.logger);
				importTask.importer = controller.newDocumentReader();
				// Each ImportType with its own handler maps to a TaskLoader mode; modes 0 to
				// 13 are each used exactly once.
				HashMap map = new HashMap();
				map.put(ImportType.PRODUCT_DEFAULTS_PARAMS, new TaskLoader(importTask, 12));
				map.put(ImportType.SHOP_INFO_PARAMS, new TaskLoader(importTask, 3));
				map.put(ImportType.DOCUMENT_PARAMS, new TaskLoader(importTask, 4));
				map.put(ImportType.STORES, new TaskLoader(importTask, 5));
				map.put(ImportType.OPERATOR_PROFILES, new TaskLoader(importTask, 6));
				map.put(ImportType.OPERATORS, new TaskLoader(importTask, 7));
				map.put(ImportType.UNIT_NAMES, new TaskLoader(importTask, 8));
				map.put(ImportType.PRODUCT_GROUPS, new TaskLoader(importTask, 9));
				map.put(ImportType.BARCODE_FORMATS, new TaskLoader(importTask, 10));
				map.put(ImportType.DOC_NUMBER_FORMATS, new TaskLoader(importTask, 11));
				map.put(ImportType.VAR_RATES, new TaskLoader(importTask, 13));
				map.put(ImportType.COUNTRIES, new TaskLoader(importTask, 0));
				map.put(ImportType.LOT_PROFILES, new TaskLoader(importTask, 1));
				map.put(ImportType.FRACTIONS_DRS, new TaskLoader(importTask, 2));
				// One ImportStepSource is created for each entry of importTask.types, in that
				// order, and each receives the shared type-to-loader map, so a type listed twice
				// yields two steps.
				ArrayList steps = new ArrayList();
				ArrayList types = (ArrayList) importTask.types;
				int size = types.size();
				for (int index = 0; index < size; index++) {
					ImportType type = (ImportType) types.get(index);
					ImportStepSource step = new ImportStepSource(importTask, map, type, controller);
					steps.add(step);
				}
				// The steps run one after another, in list order.
				io.reactivex.rxjava3.core.Completable concatenated = io.reactivex.rxjava3.core.Completable.concat(steps);
				io.reactivex.rxjava3.core.Scheduler importScheduler = io.reactivex.rxjava3.schedulers.Schedulers.from(executorService);
				// The step chain subscribes on a scheduler built from payload's executor, while
				// the finishing runnable below runs on importTask.cleanupExecutor.
				io.reactivex.rxjava3.core.Completable importChain = concatenated.subscribeOn(importScheduler);
				UiTaskRunnable2 finishTask = new UiTaskRunnable2(9, importTask);
				io.reactivex.rxjava3.core.Completable finishAction = io.reactivex.rxjava3.core.Completable.fromRunnable(finishTask);
				ExecutorService finishExecutor = (ExecutorService) importTask.cleanupExecutor;
				io.reactivex.rxjava3.core.Scheduler finishScheduler = io.reactivex.rxjava3.schedulers.Schedulers.from(finishExecutor);
				io.reactivex.rxjava3.core.Completable finishChain = finishAction.subscribeOn(finishScheduler);
				ChainStepOrImportCleanup completion = new ChainStepOrImportCleanup(9, importTask);
				// andThen starts the finishing step only after every import step completes; an
				// error in any step skips both the finishing runnable and the completion action.
				io.reactivex.rxjava3.core.Completable combined = importChain.andThen(finishChain);
				return combined.doOnComplete(completion);
			}
		}
	}

	@Override
	public void onFrame(AnalyzedFrame frame) {
		AnalysisFormat format;
		// target is the session whose analyzer is reconfigured, and payload holds the YUV
		// capability consulted for every frame.
		DatabaseSession session = (DatabaseSession) target;
		AnalysisFormatConfig config = (AnalysisFormatConfig) payload;
		// YUV is chosen only when both config.yuvCapability.isAvailable() and frame.yuvReadable hold; every other case falls back
		// to DEFAULT.
		if (config.yuvCapability.isAvailable() && frame.yuvReadable) {
			format = AnalysisFormat.YUV;
		} else {
			format = AnalysisFormat.DEFAULT;
		}
		FrameAnalyzer analyzer = session.analyzer;
		// Both analyzer checks run before the format is read or changed.
		AnalyzerStateChecks.checkFlag((AtomicBoolean) analyzer.open, true);
		AnalyzerStateChecks.checkThread((Thread) analyzer.thread);
		// configure() runs only when the format changes. For example, a run of YUV-readable frames
		// with YUV available reconfigures once, and the first frame that is not YUV-readable
		// switches back to DEFAULT and reconfigures once more.
		if (((AnalysisFormat) analyzer.format) != format) {
			analyzer.format = format;
			analyzer.configure(analyzer.configuration);
		}
	}

	@Override
	public void write(String str) {
		androidx.fragment.app.Fragment fragment = (DialogDocumentHeaders) target;
		SearchView searchView = (SearchView) payload;
		// The string is handed to the UI thread together with the search view, so write may be
		// called from any thread; requireActivity() throws if the dialog fragment is no longer
		// attached.
		fragment.requireActivity().runOnUiThread(new DeferredActionTask(28, searchView, str));
	}

	@Override
	public void onFinished(ProcessingResult result) {
		ProcessingGuard guard = (ProcessingGuard) target;
		CloseableResource resource = (ProcessingResource) payload;
		// The guard is cleared before the resource is closed; the result argument is not read.
		guard.running.set(false);
		resource.close();
	}

	@Override
	public void onImageAvailable(ImageFrameSource source) {
		ImageFrameSourceListener listener = (ImageFrameSourceListener) payload;
		ForwardingImageFrameSource value = (ForwardingImageFrameSource) target;
		// The listener receives target instead of the reporting source, so downstream code sees
		// the forwarding source.
		listener.onImageAvailable(value);
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		// Kind 17 delegates to the static purchase-price handler, and every other kind opens a
		// search result, restoring the screen path stored in result.children.
		switch (kind) {
			case 17: {
				GeneralPreferenceFragment generalPreferenceFragment = (GeneralPreferenceFragment) target;
				Preference preference2 = (Preference) payload;
				return GeneralPreferenceFragment.onHidePurchasePriceClick(generalPreferenceFragment, preference2, preference);
			}
			default: {
				PreferenceSearchController controller = (PreferenceSearchController) target;
				ItemLayout result = (ItemLayout) payload;
				// Nothing happens unless the controller is attached. After the root screen is restored,
				// attachment is checked again before the keyboard is hidden and the search menu is torn down.
				if (controller.isAttached()) {
					controller.restoreRootScreen();
					if (controller.isAttached()) {
						View decorView = controller.fragment.requireActivity().getWindow().getDecorView();
						InputMethodManager inputMethodManager = (InputMethodManager) controller.fragment.requireContext()
								.getSystemService("input_method");
						// getSystemService may return null, and the keyboard is then left as it
						// is.
						if (inputMethodManager != null) {
							inputMethodManager.hideSoftInputFromWindow(decorView.getWindowToken(), 0);
						}
						androidx.activity.OnBackPressedCallback pending = controller.secondaryBackCallback;
						if (pending != null) {
							// The secondary back callback is removed once and the field is nulled,
							// so a later click does not remove it again.
							pending.remove();
							controller.secondaryBackCallback = null;
						}
						// While the search is visible, an expanded search action view is collapsed;
						// otherwise the menu provider is removed and the search view and item are cleared.
						if (controller.isSearchVisible) {
							MenuItem menuItem = controller.searchMenuItem;
							if (menuItem != null && menuItem.isActionViewExpanded()) {
								controller.searchMenuItem.collapseActionView();
							}
						} else {
							androidx.fragment.app.FragmentActivity menuHost = controller.menuHost;
							if (!(menuHost == null || controller.menuProvider == null)) {
								controller.menuProvider.remove(menuHost);
							}
							controller.searchView = null;
							controller.searchMenuItem = null;
						}
					}
					// Header state is cleared whenever the controller was attached at entry, even
					// if the second attachment check failed.
					controller.clearHeaderState();
					ArrayList routeKeys = result.children;
					String targetKey = result.title;
					// With no route keys, a kind 24 UiTaskRunnable for targetKey is posted to the list view, and
					// skipped while the list view is null.
					if (routeKeys == null || routeKeys.isEmpty()) {
						if (controller.fragment.getListView() != null) {
							controller.fragment.getListView().post(new UiTaskRunnable(24, controller, targetKey));
						}
						return true;
					}
					// Keys in children are walked in order. A PreferenceScreen key is entered, and
					// a key with no preference or no fragment name is skipped. The first key whose
					// preference names a fragment receives the keys after it and ends the walk.
					// For example, with [a, b, c], where a is a screen and b names a fragment,
					// screen a is shown and b's fragment gets route keys [c] plus the target key.
					int index = 0;
					while (true) {
						// Reached when every key was consumed without finding a fragment, and
						// handled like the case with no route keys.
						if (index >= result.children.size()) {
							if (controller.fragment.getListView() != null) {
								controller.fragment.getListView().post(new UiTaskRunnable(24, controller, targetKey));
							}
							return true;
						}
						String key = (String) result.children.get(index);
						Preference found = controller.fragment.findPreference(key);
						if (found instanceof PreferenceScreen) {
							controller.fragment.setPreferenceScreen((PreferenceScreen) found);
							index++;
						} else if (found != null) {
							String fragmentName = found.getFragment();
							if (TextUtils.isEmpty(fragmentName)) {
								index++;
							} else {
								// Holds the keys after the current one. It stays empty when the
								// current key is the last one, and __route_keys is then not
								// written.
								ArrayList remainingKeys = new ArrayList();
								int next = index + 1;
								if (next < result.children.size()) {
									ArrayList allKeys = result.children;
									remainingKeys.addAll(allKeys.subList(next, allKeys.size()));
								}
								Bundle extras = found.getExtras();
								if (!remainingKeys.isEmpty()) {
									extras.putStringArrayList("__route_keys", remainingKeys);
								}
								extras.putString("__target_key", targetKey);
								found.getExtras().putAll(extras);
								if (controller.isAttached()) {
									controller.restoreRootScreen();
									androidx.fragment.app.FragmentManager parentFragmentManager = controller.fragment.getParentFragmentManager();
									// An activity implementing androidx.preference.PreferenceFragmentCompat.OnPreferenceStartFragmentCallback opens the fragment itself.
									// Otherwise the fragment is created by name and replaces
									// preferenceContainer, keeping any existing arguments with the
									// preference extras laid over them, and the transaction goes
									// on the back stack.
									if (controller.fragment.getActivity() instanceof androidx.preference.PreferenceFragmentCompat.OnPreferenceStartFragmentCallback) {
										((androidx.preference.PreferenceFragmentCompat.OnPreferenceStartFragmentCallback) controller.fragment.getActivity()).onPreferenceStartFragment(controller.fragment,
												found);
									} else if (!TextUtils.isEmpty(fragmentName)) {
										androidx.fragment.app.FragmentFactory factory = parentFragmentManager.getFragmentFactory();
										androidx.fragment.app.Fragment fragment = factory.instantiate(controller.fragment.requireContext().getClassLoader(), fragmentName);
										Bundle fragmentExtras = found.getExtras();
										Bundle arguments = fragment.getArguments();
										if (arguments == null) {
											arguments = new Bundle();
										}
										arguments.putAll(fragmentExtras);
										fragment.setArguments(arguments);
										androidx.fragment.app.FragmentTransaction transaction = parentFragmentManager.beginTransaction();
										transaction.setReorderingAllowed(true);
										transaction.replace(R.id.preferenceContainer, fragment, null);
										transaction.addToBackStack(null);
										transaction.commit();
									}
								}
								// In the factory branch the extras were already copied into the
								// new fragment's arguments with putAll, so stripping them here
								// leaves that route intact, and the preference carries no route
								// keys on its next click.
								Bundle routeExtras = found.getExtras();
								routeExtras.remove("__route_keys");
								routeExtras.remove("__target_key");
								return true;
							}
						} else {
							index++;
						}
					}
				}
				// Returns true even when the controller is detached, so the click is always
				// consumed.
				return true;
			}
		}
	}

	@Override
	public BaseDocumentItemDialog create(Object obj) {
		// Every kind builds the dialog through DocumentUtils.createItemEditDialog and attaches entry
		// with DialogBinder.bind. The kinds differ only in the flags and the final int passed; in
		// kind 1 the second flag is true only when the handler's mode is 3.
		int kind = this.kind;
		Object target = this.target;
		Object payload = this.payload;
		switch (kind) {
			case 0: {
				DocumentItemHandler handler = (DocumentItemHandler) target;
				DocumentContext documentContext = (DocumentContext) payload;
				RefHolder entry = (RefHolder) obj;
				BaseDocumentItemDialog dialog = DocumentUtils.createItemEditDialog(documentContext, handler.documentType, true, false, true,
						((TAppInvent) InventApp.app).canEditProductLocation(), entry.profile, 2);
				DialogBinder.bind(dialog, entry);
				return dialog;
			}
			case 1: {
				ItemDialogCallback owner = (ItemDialogCallback) target;
				DocumentContext documentContext = (DocumentContext) payload;
				RefHolder entry = (RefHolder) obj;
				DocumentItemHandler handler = owner.activity;
				BaseDocumentItemDialog dialog = DocumentUtils.createItemEditDialog(documentContext, handler.documentType,
						false, handler.mode == 3, true, ((TAppInvent) InventApp.app).canEditProductLocation(), entry.profile, 2);
				DialogBinder.bind(dialog, entry);
				return dialog;
			}
			case 13: {
				DocumentItemListFragment fragment = (DocumentItemListFragment) target;
				DocumentContext documentContext = (DocumentContext) payload;
				RefHolder entry = (RefHolder) obj;
				DocumentType documentType = fragment.docType;
				// runAsComplement swaps the first two flags to false and true, and this kind also
				// passes false as the third flag and 3 as the final int.
				boolean readOnly = fragment.runAsComplement;
				BaseDocumentItemDialog dialog = DocumentUtils.createItemEditDialog(documentContext, documentType, !readOnly, readOnly, false,
						((TAppInvent) InventApp.app).canEditProductLocation(), entry.profile, 3);
				DialogBinder.bind(dialog, entry);
				return dialog;
			}
			default: {
				DocumentContext documentContext = (DocumentContext) payload;
				DocumentType documentType = (DocumentType) target;
				RefHolder entry = (RefHolder) obj;
				BaseDocumentItemDialog dialog = DocumentUtils.createItemEditDialog(documentContext, documentType, true, false, true,
						((TAppInvent) InventApp.app).canEditProductLocation(), entry.profile, 1);
				DialogBinder.bind(dialog, entry);
				return dialog;
			}
		}
	}

	@Override
	public boolean onMenuItemClick(MenuItem menuItem) {
		// Kind 15 serves the document item list toolbar, kind 16 the document navigator and every
		// other kind the product list row menu. Returning false leaves the click to other menu
		// handling.
		switch (this.kind) {
			case 15: {
				DocumentItemListFragment fragment = (DocumentItemListFragment) target;
				View view = (View) payload;
				int itemId = menuItem.getItemId();
				if (itemId == R.id.action_toggle_view_mode) {
					// The toggle only acts once at least 1000 ms have passed since the last
					// accepted toggle, yet the click is consumed either way.
					long elapsedRealtime = SystemClock.elapsedRealtime();
					((TAppInvent) InventApp.app).getClass();
					// Worked example: with the last accepted toggle at 5000 ms, a click at 5600 ms
					// is ignored (600 < 1000) and a click at 6000 ms is accepted. Because the
					// field starts at 0, the first click is accepted once the clock reads at least
					// 1000 ms.
					if (elapsedRealtime - lastToggleClickTime >= 1000) {
						lastToggleClickTime = SystemClock.elapsedRealtime();
						fragment.documentViewModel.codeDialogPending = true;
						fragment.canShowCodeDialog.set(true);
						fragment.showCodeDialog();
					}
					return true;
				}
				if (itemId != R.id.as_list) {
					return false;
				}
				PopupMenu popup = new PopupMenu(fragment.requireContext(), view);
				// Choices made in the popup go to a DocumentListListener in mode 1.
				popup.setOnMenuItemClickListener(new DocumentListListener(fragment, 1));
				// The popup opens with the item of the current sort mode checked.
				popup.getMenuInflater().inflate(R.menu.menu_as_list, (MenuBuilder) popup.getMenu());
				((MenuBuilder) popup.getMenu()).getItem(fragment.sortMode).setChecked(true);
				popup.show();
				return true;
			}
			case 16: {
				DocumentNavigatorClickListener listener = (DocumentNavigatorClickListener) target;
				View view = (View) payload;
				DocumentNavigatorFragment documentNavigatorFragment = listener.fragment;
				int itemId = menuItem.getItemId();
				// add_witness is forwarded as a click on a mode 9 listener and group runs
				// startDeleteDocument. settings only shows a message and still returns false.
				if (itemId != R.id.action_add_witness) {
					if (itemId != R.id.action_group) {
						if (itemId != R.id.action_settings) {
							return false;
						}
						((TAppInvent) InventApp.app).getClass();
						TAppInvent.notifier.showInfo(documentNavigatorFragment.requireActivity(),
								R.string.settings_not_implemented);
						return false;
					}
					// The cast requires the host activity to be a DocumentEditActivity. isSaved is
					// cleared before deletion starts.
					documentNavigatorFragment.editActivity = (DocumentEditActivity) documentNavigatorFragment.requireActivity();
					documentNavigatorFragment.editActivity.isSaved = false;
					DocumentNavigatorFragment.startDeleteDocument(documentNavigatorFragment, documentNavigatorFragment.requireActivity());
					return true;
				}
				new DocumentNavigatorClickListener(documentNavigatorFragment, 9).onClick(view);
				return true;
			}
			default: {
				ProductListFragment fragment = (ProductListFragment) target;
				Product product = (Product) payload;
				if (menuItem.getItemId() != R.id.action_show_stock_details) {
					return false;
				}
				// When the fragment is not added, nothing is shown but the click is still
				// consumed.
				if (fragment.isAdded()) {
					// The product is set on the StockViewModel obtained through ViewStateHolder
					// before the dialog is shown.
					new ViewStateHolder(fragment).obtainViewModel(StockViewModel.class).setProduct(product);
					new ProductStockDetailsDialog().show(fragment.getChildFragmentManager(), "ProductStockDetailsDialog");
				}
				return true;
			}
		}
	}

	@Override
	public void run() throws DataException {
		// Kind 8 stores a customer page, kind 12 counts saved orders, kind 18 shuts down two parts
		// and every other kind stores a product page.
		switch (kind) {
			case 8: {
				final CustomerWriter writer = (CustomerWriter) target;
				final List<Customer> list = (List) payload;
				PosRepository posRepository = writer.database;
				SQLiteDatabase database = posRepository.database;
				// setTransactionSuccessful is reached only when every customer saves, and
				// endTransaction in finally otherwise rolls the whole page back. For example, if
				// the second of three customers throws, none of the three is kept.
				database.beginTransactionNonExclusive();
				try {
					for (Customer customer : list) {
						try {
							// Descriptions are inserted and the touch statement is run only when
							// saveCustomer reports true.
							if (writer.saveCustomer(customer)) {
								writer.insertDescriptions(customer);
								// The same compiled statement is rebound at index 1 with each
								// customer's id before it executes.
								writer.touchStatement.bindLong(1, customer.customerId);
								writer.touchStatement.executeUpdateDelete();
							}
						} catch (Exception e) {
							// Any failure is wrapped in DataException, which leaves the loop
							// before setTransactionSuccessful and so aborts the page.
							throw new DataException(e.getMessage(), e);
						}
					}
					posRepository.database.setTransactionSuccessful();
					return;
				} finally {
					database.endTransaction();
				}
			}
			case 12: {
				CustomerOrderUpdater updater = (CustomerOrderUpdater) target;
				ArrayList arrayList = (ArrayList) payload;
				// Adds the page size, so a page of 50 saved orders raises the counter by 50.
				updater.counter.addAndGet(arrayList.size());
				return;
			}
			case 18: {
				FirstShutdownPart first = (FirstShutdownPart) target;
				SecondShutdownPart second = (SecondShutdownPart) payload;
				first.shutdown();
				// second may be null; first.shutdown() always runs.
				if (second != null) {
					second.shutdown();
				}
				return;
			}
			default: {
				final ProductStatementWriter writer = (ProductStatementWriter) target;
				final List<Product> list = (List) payload;
				PosRepository posRepository = writer.dbHolder;
				SQLiteDatabase database = posRepository.database;
				// As in kind 8, one transaction covers the page. A DataException2 is rethrown as
				// IllegalStateException, and finally then ends the transaction without it being
				// marked successful.
				database.beginTransactionNonExclusive();
				try {
					for (Product product : list) {
						writer.saveProduct(product);
					}
					posRepository.database.setTransactionSuccessful();
					return;
				} catch (DataException2 e) {
					throw new IllegalStateException(e);
				} finally {
					database.endTransaction();
				}
			}
		}
	}

	@Override
	public Object attachCompleter(androidx.concurrent.futures.CallbackToFutureAdapter.Completer completer) {
		CameraManager manager = (CameraManager) target;
		CameraInstance config = (CameraInstance) payload;
		// manager.lock is held while the chain is built and its listener registered. The outcome
		// reaches completer through that listener, and the fixed string is returned whatever the
		// outcome.
		synchronized (manager.lock) {
			// The chain starts from an already completed null result, adds a
			// ChainStepOrImportCleanup step in mode 0 that wraps ObjectFunction mode 6 for config,
			// and is listened to through a PrintSession in mode 26 that holds completer and
			// config. Both use the calling-thread executor.
			FutureChain initial = FutureChain.from(CompletedFutures.NULL_RESULT);
			ObjectFunction function = new ObjectFunction(6, config);
			FutureChain chained = FutureChains.transformAsync(initial, new ChainStepOrImportCleanup(0, function), SharedExecutors.callingThread());
			PrintSession completion = new PrintSession(26, completer, config);
			CallingThreadExecutor executor = SharedExecutors.callingThread();
			chained.listen(new FutureCallbackListener(0, chained, completion), executor);
		}
		// CallbackToFutureAdapter uses the object returned by attachCompleter only as a debug
		// label.
		return "ProcessCameraProvider-initializeCameraX";
	}

	@Override
	public Object apply(Object a1, Object a2) {
		int kind = this.kind;
		Object target = this.target;
		Object payload = this.payload;
		// Acts as a paging generator: a1 is the current state, the id to fetch from, and a2 is the
		// emitter. Each call emits one page and returns the last row's id as the next state. For
		// example, num 0 fetching 50 rows ending in id 187 returns 187 for the next call, while a
		// page of 12 rows completes the emitter and returns num.
		switch (kind) {
			case 5: {
				CustomerWriter customerWriter = (CustomerWriter) target;
				SyncController controller = (SyncController) payload;
				Integer num = (Integer) a1;
				io.reactivex.rxjava3.core.Emitter emitter = (io.reactivex.rxjava3.core.Emitter) a2;
				customerWriter.getClass();
				try {
					long startTime = System.currentTimeMillis();
					CalendarDate date = customerWriter.timeout;
					int fromId = num;
					boolean firstFlag = customerWriter.isSupplier;
					boolean secondFlag = customerWriter.isRecipient;
					boolean thirdFlag = customerWriter.isProducer;
					boolean fourthFlag = customerWriter.isShop;
					boolean fifthFlag = customerWriter.isRegular;
					DataExchangeClient dataExchangeClient = controller.serverClient;
					new HashMap();
					// The connection is awaited before the fetch, and the elapsed time logged
					// below includes that wait because startTime is taken first.
					controller.awaitConnection();
					ValueMap response = dataExchangeClient.fetchData(date, fromId, firstFlag, secondFlag, thirdFlag, fourthFlag,
							fifthFlag);
					customerWriter.logger.log(Level.INFO,
							InventApp.app.getApplicationContext().getString(R.string.customer_loaded_msg, num,
									Long.valueOf(System.currentTimeMillis() - startTime)), false);
					// The page is emitted before the end-of-data check, so the final short page is
					// still delivered before onComplete.
					emitter.onNext(response);
					DataArray rows = response.getTable("Kontrahenci");
					// a page shorter than 50 rows is the last one
					if (rows.items.size() < 50) {
						emitter.onComplete();
						return num;
					}
					ValueMap lastRow = (ValueMap) rows.get(rows.items.size() - 1);
					// If the last row's id cannot be read, num is returned unchanged as the next
					// state.
					try {
						return lastRow.getInteger("KontrId");
					} catch (Throwable th) {
						return num;
					}
				} catch (Throwable th) {
					emitter.onError(th);
					return num;
				}
			}
			default: {
				ProductStatementWriter writer = (ProductStatementWriter) target;
				SyncController controller = (SyncController) payload;
				Integer num = (Integer) a1;
				io.reactivex.rxjava3.core.Emitter emitter = (io.reactivex.rxjava3.core.Emitter) a2;
				writer.getClass();
				try {
					long startTime = System.currentTimeMillis();
					// Products are fetched through controller.readRawData using the writer's task
					// handle and batch limit; the page-end rule and the returned state follow the
					// customer branch.
					ValueMap response = controller.readRawData(writer.taskHandle, writer.batchLimit, num);
					writer.syncSettings.log(Level.INFO,
							InventApp.app.getApplicationContext().getString(R.string.product_loaded_msg,
									num, Long.valueOf(System.currentTimeMillis() - startTime)),
							false);
					emitter.onNext(response);
					DataArray rows = response.getTable("Towary");
					// a page shorter than 50 rows is the last one
					if (rows.items.size() < 50) {
						emitter.onComplete();
						return num;
					}
					ValueMap lastRow = (ValueMap) rows.get(rows.items.size() - 1);
					try {
						return lastRow.getInteger("TowId");
					} catch (Throwable th) {
						return num;
					}
				} catch (Throwable th) {
					emitter.onError(th);
					return num;
				}
			}
		}
	}

	@Override
	public NextStage apply(Object obj) {
		PipelineStage stage = (PipelineStage) target;
		StartableStep next = (FollowUpStep) payload;
		Void ignored = (Void) obj;
		// stage.start() runs before next.start(), and only then is stage.nextStage() returned; the Void input is
		// ignored.
		stage.start();
		next.start();
		return stage.nextStage();
	}
}
