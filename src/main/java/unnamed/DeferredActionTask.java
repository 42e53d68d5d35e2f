/*
 * Packs many small deferred jobs into one Runnable. The int kind picks a branch in run(), and that
 * branch casts target and payload to the types it expects, so a task built with the wrong objects
 * for its kind fails with ClassCastException when it runs. Some branches are halves of one job:
 * kind 2 loads assortment data and posts kind 3 to the activity's UI thread, and kind 15 loads
 * customer receivables and posts kind 16 on success or kind 17 on failure. Kinds 2, 15 and 25
 * release their document handle in a finally block; kind 19 releases it after its work and ignores
 * errors from the release.
 */
package unnamed;

import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.TotalCaptureResult;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.ArrayMap;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;

import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.assortment.AssortmentsDialog;
import pl.com.galnolix.android.inventapp.ui.complement.CompletionDocumentList;
import pl.com.galnolix.android.inventapp.ui.complement.DialogCCFilterDocument;
import pl.com.galnolix.android.inventapp.ui.complement.DialogSimpleDocumentList;
import pl.com.galnolix.android.inventapp.ui.customer.CustomerDetailsDialog;
import pl.com.galnolix.android.inventapp.ui.customer.CustomerReceivableDialog;
import pl.com.galnolix.android.inventapp.ui.dialog.DialogDocumentFilter;
import pl.com.galnolix.android.inventapp.ui.dialog.DialogDocumentHeaders;
import pl.com.galnolix.android.inventapp.ui.document.itemdialog.BaseDocumentItemAddDialog;
import pl.com.galnolix.android.inventapp.ui.menu.CustomMenuMainFragment;
import pl.com.galnolix.android.inventapp.R;

public final class DeferredActionTask implements Runnable {
	public final int kind;
	public final Object target;
	public final Object payload;

	public DeferredActionTask(int kind, Object target, Object payload) {
		this.kind = kind;
		this.target = target;
		this.payload = payload;
	}

	/**
	 * Always builds kind 20, with the view as target and the rectangle as payload.
	 */
	public DeferredActionTask(Object animatorCompat, View view, Rect rect) {
		this.kind = 20;
		this.target = view;
		this.payload = rect;
	}

	@Override
	public final void run() {
		switch (this.kind) {
			case 0: {
				ResolverHelper imageFileResolver = (ResolverHelper) this.target;
				((ImageAvailableCallback) this.payload).onImageAvailable(imageFileResolver);
				return;
			}
			case 1: {
				// Kind 1 runs the action and releases the lock even if the action throws. The
				// exception still propagates after the release.
				Releasable releasableLock = (Releasable) this.target;
				Runnable action = (Runnable) this.payload;
				try {
					action.run();
				} finally {
					releasableLock.release();
				}
				return;
			}
			case 2: {
				AssortmentsDialog dialog = (AssortmentsDialog) this.target;
				DocumentHandle handle = (DocumentHandle) this.payload;
				try {
					TAppInvent app = (TAppInvent) InventApp.app;
					Object summary = null;
					// A cached summary on the app object avoids a database read. If the read
					// fails, the error is logged and summary stays null, and kind 3 then takes the
					// empty-list path.
					if (app.cachedSummary != null) {
						summary = app.cachedSummary;
					} else {
						try {
							summary = app.database.readAssortments(true, false);
						} catch (DataException e) {
							InventApp.logger.log(Level.WARNING, e.getMessage(), e);
						}
					}

					// The view work is posted as kind 3 to the UI thread because the dialog's
					// views may only be changed there.
					dialog.requireActivity()
							.runOnUiThread(new DeferredActionTask(3, dialog, summary));
				} finally {
					// The handle is released even when the read or the posting throws.
					handle.release();
				}
				break;
			}
			case 3: {
				AssortmentsDialog dialog = (AssortmentsDialog) this.target;
				AssortmentRepository summary = (AssortmentRepository) this.payload;

				// A null or empty summary passes null to the listener and shows the title view
				// instead of building a list.
				if (summary == null || ((List<ProductGroup>) summary.items).size() == 0) {
					try {
						dialog.listener.setValue(dialog, null);
						dialog.titleView.setVisibility(View.VISIBLE);
					} catch (Exception ex) {
						// The exception is logged with the dialog's context and then rethrown, so
						// the failure still reaches the caller.
						InventApp.logger.log(Level.SEVERE, "[AssortmentsDialog.onViewCreated]", ex);
						throw ex;
					}
					return;
				}
				dialog.titleView.setVisibility(View.GONE);

				dialog.assortments = (ArrayList<ProductGroup>) summary.items;
				List<ProductGroup> assortments = new ArrayList<ProductGroup>();

				// With a parent id, only direct children of that group are listed and the close
				// button is shown. Without it, only top-level groups (those with no parent) are
				// listed. Example: with groups A (no parent), B (parent A) and C (parent B), a
				// parent id equal to A's id lists [B], and a null parent id lists [A].
				if (dialog.parentAssortmentId != null) {

					for (ProductGroup ass : (ArrayList<ProductGroup>) summary.items) {
						ProductGroup parent = ass.parent;
						if (parent != null && parent.groupId == dialog.parentAssortmentId.intValue()) {
							assortments.add(ass);
						}
					}

					dialog.closeButton.setVisibility(View.VISIBLE);
				} else {

					for (ProductGroup ass : (ArrayList<ProductGroup>) dialog.assortments) {
						if (ass.parent == null) {
							assortments.add(ass);
						}
					}
				}
				// The adapter gets the selected assortment id along with the filtered list and the
				// dialog.
				AssortmentAdapter adapter = new AssortmentAdapter(assortments, dialog,
						dialog.selectedAssortmentId);
				dialog.recyclerView.setAdapter(adapter);
				break;
			}
			case 4: {
				BaseDocumentItemAddDialog itemAddDialog = (BaseDocumentItemAddDialog) this.target;
				Runnable runReceipt = (Runnable) this.payload;

				// The question joins two string resources with a space. Only a YES answer runs the
				// receipt action, and that action is posted to the UI thread.
				final String content = InventApp.app.getApplicationContext()
						.getString(R.string.message_zero_quantity_or_price) + " "
						+ InventApp.app.getApplicationContext().getString(R.string.confirm_add_item_anyway);
				DialogResult2 result = TAppInvent.notifier.showQuestionText(itemAddDialog.requireActivity(),
						InventApp.app.getApplicationContext()
								.getString(R.string.dialog_title_attention),
						content, false);
				if (result == DialogResult2.YES) {
					itemAddDialog.requireActivity().runOnUiThread(runReceipt);
				}
				break;
			}
			case 5:
			case 7:
				// Kinds 5 and 7 (CameraX's camera2 control steps: waiting for a session update id, handing
				// capture results to their listeners) do nothing; no code of the app builds these kinds.
				break;
			case 6: {
				CameraControl2 controller = (CameraControl2) this.target;
				final AbstractCallbacks callback = (AbstractCallbacks) this.payload;

				// The registry DispatchRunnable4 adds the callback and its executor to.
				CameraControl2.CallbackRegistry callbacks = controller.callbackRegistry;
				((HashSet<AbstractCallbacks>) callbacks.callbacks).remove(callback);
				((ArrayMap<?, ?>) callbacks.executors).remove(callback);
				break;
			}
			case 8: {
				ResultListener4 permissionReceivedListener = (ResultListener4) this.target;
				UseCaseConfig event = (UseCaseConfig) this.payload;
				permissionReceivedListener.onResult(event);
				break;
			}
			case 9: {
				// Both the surface and its texture are released, so neither may be used after this
				// task runs.
				final Surface surface = (Surface) this.target;
				final SurfaceTexture surfaceTexture = (SurfaceTexture) this.payload;
				surface.release();
				surfaceTexture.release();
				break;
			}
			case 10:
			case 11:
				// Kinds 10 and 11 (CameraX's camera2 camera steps: checking the repeating session, marking
				// a use case inactive) do nothing; no code of the app builds these kinds.
				break;
			case 12: {
				BarcodeScannerController scannerController = (BarcodeScannerController) this.target;
				java.util.concurrent.Future cameraProviderFuture = (java.util.concurrent.Future) this.payload;

				// Waits on the provider future, stores the provider, then posts a CameraUpdateTask
				// of kind 2 to the main executor. If the future fails or the wait is interrupted,
				// nothing is stored or posted.
				try {
					scannerController.cameraProvider = (androidx.camera.lifecycle.ProcessCameraProvider) cameraProviderFuture.get();
					androidx.core.content.ContextCompat.getMainExecutor(scannerController.context)
							.execute(new CameraUpdateTask(scannerController, 2));
				} catch (ExecutionException e) {
				} catch (InterruptedException e) {
				}
				break;
			}
			case 13: {
				CompletionDocumentList completionDocumentList = (CompletionDocumentList) this.target;
				CustomerList customers = (CustomerList) this.payload;
				// Builds the list presenter from the loaded customers with the fragment's selected
				// documents, selection flag and filter key. It then stops the refresh indicator
				// and disables the refresh layout, so the list is not reloaded from there.
				completionDocumentList.presenter = new ListSearchHolder(completionDocumentList.selectedDocuments,
						customers, completionDocumentList.selectDocsEnable,
						completionDocumentList.filterKey);
				completionDocumentList.recyclerView.setAdapter(completionDocumentList.presenter);
				completionDocumentList.recyclerView.setHasFixedSize(true);
				completionDocumentList.recyclerView.addItemDecoration(new DividerItemDecoration());
				completionDocumentList.refreshLayout.setRefreshing(false);
				completionDocumentList.refreshLayout.setEnabled(false);
				break;
			}
			case 14: {
				CustomMenuMainFragment menuFragment = (CustomMenuMainFragment) this.target;
				View menuButton = (View) this.payload;

				// The simulated click runs on the UI thread only while the fragment is attached,
				// since requireActivity throws when it is not.
				View.OnClickListener onClickListener = menuFragment.getMenuClickListener();
				if (menuFragment.isAdded()) {
					menuFragment.requireActivity()
							.runOnUiThread(() -> onClickListener.onClick(menuButton));
				}
				break;
			}
			case 15: {
				CustomerDetailsDialog customerDetailsDialog = (CustomerDetailsDialog) this.target;
				DocumentHandle docSession = (DocumentHandle) this.payload;

				try {

					// The customer's external id is parsed as an int. A non-numeric id throws
					// NumberFormatException, which the catch below handles like any other failure
					// and reports as kind 17.
					DateValue toDate = new DateValue();
					ArrayList receivables = ((TAppInvent) InventApp.app).getCustomerReceivables(toDate,
							Integer.parseInt(customerDetailsDialog.customer.externalId), docSession);

					// Results are posted only while the dialog is attached; otherwise they are
					// dropped.
					if (customerDetailsDialog.isAdded()) {
						customerDetailsDialog.requireActivity()
								.runOnUiThread(new DeferredActionTask(16, customerDetailsDialog, receivables));
					}
				} catch (Throwable e) {

					if (customerDetailsDialog.isAdded()) {
						customerDetailsDialog.requireActivity()
								.runOnUiThread(new DeferredActionTask(17, customerDetailsDialog, e));
					}
					// On failure the executor is shut down here; on success kind 16 shuts it down.
					// After shutdown it accepts no new tasks.
					customerDetailsDialog.executor.shutdown();
				} finally {

					docSession.release();
				}
				break;
			}
			case 16: {
				CustomerDetailsDialog customerDetailsDialog = (CustomerDetailsDialog) this.target;
				ArrayList receivables = (ArrayList) this.payload;

				// The receivables are stored in the dialog's CustomerViewModel before the
				// receivable dialog is shown as a child fragment.
				CustomerViewModel viewModel = new ViewStateHolder(customerDetailsDialog)
						.get(CustomerViewModel.class);

				viewModel.receivables.setValue(receivables);

				CustomerReceivableDialog dialog = new CustomerReceivableDialog();
				dialog.show(
						customerDetailsDialog.getChildFragmentManager(), "CustomerReceivableDialog");
				customerDetailsDialog.executor.shutdown();
				break;
			}
			case 17: {
				CustomerDetailsDialog customerDetailsDialog = (CustomerDetailsDialog) this.target;
				Throwable ex = (Throwable) this.payload;

				TAppInvent.notifier.showErrorDetails(customerDetailsDialog.requireActivity(),
						customerDetailsDialog.getString(R.string.title_error_dialog),
						ex.getMessage(), ex);
				break;
			}
			case 18: {
				ViewStateHolder holder = (ViewStateHolder) this.target;
				String comment = (String) this.payload;

				((ListFilterState) holder.target).applyQuery(comment, false);
				break;
			}
			case 19: {
				ViewStateHolder requester = (ViewStateHolder) this.target;
				DocumentHandle dsession = (DocumentHandle) this.payload;

				// Asks for confirmation. Only YES runs a full sync and then posts a
				// ControlRunnable of kind 18 to the activity's UI thread. The handle is released
				// whatever the answer.
				DialogResult2 result2 = TAppInvent.notifier.showQuestionText(((ListFilterState) requester.target).activity,
						InventApp.app.getApplicationContext().getString(R.string.title_synchronization),
						InventApp.app.getApplicationContext().getString(R.string.confirm_download_data_full_sync),
						false);
				if (result2 == DialogResult2.YES) {
					((TAppInvent) InventApp.app).runFullSync(dsession, false, false, true);

					((ListFilterState) requester.target).activity.runOnUiThread(new ControlRunnable(18, requester));
				}
				try {
					dsession.release();
				} catch (Throwable th) {
				}
				break;
			}
			case 20:
				// Kind 20 would set the epicenter of a fragment transition from a view's bounds on screen
				// (FragmentTransitionImpl.getBoundsOnScreen, protected in fragment 1.3.6); the fragment
				// library sets its own.
				break;
			case 21:
				// Kind 21 would apply the states of fragment operations (DefaultSpecialEffectsController,
				// package-private in fragment 1.3.6); the fragment library applies its own.
				break;
			case 22:
			case 23:
			case 24:
				// Kinds 22 to 24 (steps of CameraX's GL surface processor and deferrable surfaces: a frame
				// rendered to the output surfaces, a closed surface released) do nothing; no code of the
				// app builds these kinds.
				break;
			case 25: {
				DocumentFilterAction filterAction = (DocumentFilterAction) this.target;
				DocumentHandle session = (DocumentHandle) this.payload;

				ArrayList records = null;
				DialogCCFilterDocument filterDialog = filterAction.filterDialog;
				try {
					// The end date is copied and moved one day on before it is sent as the upper
					// bound, so the dialog's own end date stays unchanged. For example, an end
					// date of the 10th is sent as the 11th, and with no end date the bound is
					// null.
					CalendarDate fromDate;
					if (filterDialog.dateFilterTo != null) {
						fromDate = filterDialog.dateFilterTo.copy();
						fromDate.addDays(1);
					} else {
						fromDate = null;
					}

					TAppInvent app = (TAppInvent) InventApp.app;
					int clientId = Integer.parseInt(app.currentUser.externalId);

					records = app
							.fetchFilteredList(filterDialog.dateFilterFrom,
									fromDate, filterDialog.pcmDocTypes, filterDialog.customerId,
									filterDialog.customerExtId, clientId, filterDialog.completerSelected,
									null);
					// Stored receipt types are updated only when the fetch returned a list.
					if (records != null) {
						app.database.updateReceiptExtTypes(records);
					}
				} catch (Exception ex) {
					TAppInvent.notifier.showErrorDetails(filterDialog.getActivity(),
							InventApp.app.getApplicationContext().getString(R.string.dialog_title_error),
							ex.getMessage(), ex);
				} finally {
					session.release();
				}
				// A null result (a thrown fetch or a null return) shows the download-failed
				// message; after an exception this comes in addition to the error dialog above. An
				// empty list shows the no-match message. Otherwise the records open in a document
				// list dialog and the filter dialog is dismissed.
				if (records != null) {
					if (records.size() > 0) {
						DialogSimpleDocumentList dialog = new DialogSimpleDocumentList();
						Bundle args = new Bundle();
						// The records are converted through a DocumentRecord array, so each
						// element must be a DocumentRecord or toArray throws ArrayStoreException.
						args.putParcelableArray("simpleDocuments",
								(Parcelable[]) records.toArray(new DocumentRecord[0]));
						args.putBoolean("selectDocsEnable", true);
						args.putInt("resIdTitle", R.string.title_complement_documents);
						args.putString("filterKey", DialogCCFilterDocument.class.getSimpleName());
						dialog.setArguments(args);
						dialog.show(
								filterDialog.getParentFragmentManager(), "DialogSimpleDocumentList");
						filterDialog.dismiss();
					} else {
						TAppInvent.notifier.showMessage(filterDialog.getActivity(), R.string.dialog_title_attention,
								R.string.msg_no_documents_match_filter);
					}
				} else {
					TAppInvent.notifier.showMessage(filterDialog.getActivity(), R.string.dialog_title_attention,
							R.string.error_documents_download_failed);
				}
				break;
			}
			case 26: {
				DialogDocumentFilter documentSearchDialog = (DialogDocumentFilter) this.target;
				Customer customer = (Customer) this.payload;
				documentSearchDialog.sourceText.setText(customer.name);
				break;
			}
			case 27: {
				DialogDocumentFilter searchDialog = (DialogDocumentFilter) this.target;
				Product product = (Product) this.payload;
				searchDialog.productNameText.setText(product.name);
				break;
			}
			case 28: {
				SearchView searchView = (SearchView) this.target;
				String noMatchString = (String) this.payload;
				// Passing true submits the string as the query instead of only placing it in the
				// field.
				searchView.setQuery(noMatchString, true);
				break;
			}
			default: {
				// Any kind other than 0 to 28 lands here. For a paged search adapter with a
				// document number and an empty result, the adapter is filtered by that number and
				// a DocumentListFilterListener of kind 1 receives the outcome. In every other case
				// the adapter is attached at once and the progress bar is hidden.
				DialogDocumentHeaders notificationDialog = (DialogDocumentHeaders) this.target;
				RecordList summary = (RecordList) this.payload;

				if (notificationDialog.adapter instanceof PagedSearchAdapter) {
					if (notificationDialog.docNr == null || ((ArrayList) summary.delegate).size() != 0) {
						notificationDialog.recyclerView.setAdapter(notificationDialog.adapter);
						notificationDialog.progressBar.setVisibility(View.GONE);
					} else {
						notificationDialog.adapter.getFilter().filter(notificationDialog.docNr,
								new DocumentListFilterListener(notificationDialog, 1));
					}
				} else {
					notificationDialog.recyclerView.setAdapter(notificationDialog.adapter);
					notificationDialog.progressBar.setVisibility(View.GONE);
				}
				break;
			}
		}
	}
}
