/*
 * Routes many unrelated Android, RxJava, gson and app callbacks through one class. Each instance
 * pairs a kind code with a target object, and every callback method casts the target to the type
 * that method expects and forwards the event to it. The methods that serve several uses (accept2,
 * accept, onPreferenceChange, create, onMenuItemClick) branch on kind, and the rest ignore it. The
 * two final fields are the only state, so one instance can be registered for several interfaces at
 * once. Nothing checks that kind and target fit together when an instance is built, so a mismatch
 * only shows up as a failed cast once the callback fires.
 */
package unnamed;

import pl.com.galnolix.android.inventapp.R;

import android.content.ClipData;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.graphics.Insets;
import androidx.core.view.ContentInfoCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;
import androidx.preference.Preference;
import androidx.preference.SwitchPreferenceCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.logging.Level;

import pl.com.galnolix.android.inventapp.main.BaseActivity;
import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.settings.BarcodePreferenceFragment;
import pl.com.galnolix.android.inventapp.ui.complement.DialogSimpleDocumentList;
import pl.com.galnolix.android.inventapp.ui.dialog.PrefetchDialogFragment;
import pl.com.galnolix.android.inventapp.ui.document.DocumentEditActivity;
import pl.com.galnolix.android.inventapp.ui.document.DocumentEditActivity_Pax;
import pl.com.galnolix.android.inventapp.ui.document.DocumentEditActivity_ScanPalEDA;
import pl.com.galnolix.android.inventapp.ui.document.DocumentItemListFragment;
import pl.com.galnolix.android.inventapp.ui.document.DocumentListFragment;
import pl.com.galnolix.android.inventapp.ui.document.DocumentNavigatorFragment;
import pl.com.galnolix.android.inventapp.ui.document.DocumentNetItemEditDialog;
import pl.com.galnolix.android.inventapp.ui.document.DocumentViewDialog;
import pl.com.galnolix.android.inventapp.ui.product.newproduct.NewProductSummaryDialog;

public final class CallbackDispatcher implements androidx.preference.Preference.OnPreferenceChangeListener, androidx.core.view.OnApplyWindowInsetsListener, ValueCallback, CollectionFactory, MessageSink, androidx.appcompat.widget.PopupMenu.OnMenuItemClickListener, BinaryCombiner, TouchCallback, Runnable, ResultCallback3, ImageSubscriber, ServiceBindListener, SwipeRefreshLayout.OnRefreshListener, io.reactivex.rxjava3.functions.Consumer {
   /**
    * Selects the branch in the callbacks that serve several uses. For example, 13 in accept2
    * handles a picked customer, while 12 in onMenuItemClick handles the document list menu.
    */
   public final int kind;
   /**
    * The object each callback acts on. Its required type depends on both the method called and
    * kind: a DocumentViewDialog for accept2 kind 18, but a ButtonClickListener wrapping one for
    * onMenuItemClick kind 19.
    */
   public final Object target;

   public CallbackDispatcher(int kind, Object target) {
      this.kind = kind;
      this.target = target;
   }

   /**
    * Kind 2 forwards the value. Kind 13 applies a picked customer, kind 18 handles dialog events,
    * kind 26 ends a restored menu's start-up, and every other kind handles a new-product result.
    */
   @Override
   public final void accept2(Object value) {
      int kind = this.kind;
      // Stays null and is passed as the detail text when a failed new-product result carries no
      // throwable.
      String noMessage = null;
      // Declared outside the switch so that, after the item loop of kind 13, it still holds the
      // last item visited, which is the one at index 0.
      ReceiptItem2 lastItem = null;
      Object target = this.target;
      switch (kind) {
      case 2:
         // The mediator of a switched source (MergedSource is the library's MediatorLiveData).
         ((androidx.lifecycle.MutableLiveData)target).setValue(value);
         return;
      case 26: {
         // The start-up of a restored app has ended (MenuMainSwipeFragment in async mode): the
         // default menu page is selected once it succeeded and the menu is still shown.
         pl.com.galnolix.android.inventapp.ui.menu.MenuMainSwipeFragment fragment = (pl.com.galnolix.android.inventapp.ui.menu.MenuMainSwipeFragment)target;
         // Boolean.TRUE.equals also counts a null value as failure.
         if (Boolean.TRUE.equals(value) && fragment.isAdded() && fragment.viewPager != null) {
            fragment.restoreDefaultMenu(false);
         }
         return;
      }
      case 13: {
         DocumentNavigatorClickListener listener = (DocumentNavigatorClickListener)target;
         Customer customer = (Customer)value;
         DocumentNavigatorFragment fragment = listener.fragment;
         DocumentEditActivity activity = (DocumentEditActivity)fragment.requireActivity();
         // Keeps the fragment's cached activity current, as the menu handlers of kinds 14 to 16
         // also do before using it.
         fragment.editActivity = activity;
         // If the activity has no navigator fragment, the picked customer is ignored entirely.
         if (activity.navigatorFragment != null) {
            activity.documentViewModel.setCustomer(customer.name, customer.nip);
            int priceMode;

            // the price mode is the third ';'-separated part of the document options
            try {
               ErrorWindowHelper notifier = TAppInvent.notifier;
               // Example: if the split yields A, B and 2, priceMode is 2; with only A and B it is
               // 0. Any exception here, such as a non-numeric third part, is logged as a warning
               // and also yields 0.
               String[] parts = ThreadUtil.split(((TAppInvent)InventApp.app).currentDocument.metadata, ";");
               if (parts.length >= 3) {
                  priceMode = Integer.parseInt(parts[2]);
               } else {
                  priceMode = 0;
               }
            } catch (Exception e) {
               InventApp.logger.logError(Level.WARNING, e.getMessage(), e);
               priceMode = 0;
            }

            if (DocumentUtils.isPurchaseType(activity.docType)) {
               DocumentViewModel viewModel = activity.documentViewModel;
               // For purchase documents, price mode 0 hides prices and any other mode shows them.
               if (priceMode == 0) {
                  viewModel.priceVisibility.setValue(View.GONE);
               } else {
                  viewModel.priceVisibility.setValue(View.VISIBLE);
               }
            }

            // Sales documents copy the customer's default price level and discount rate into the
            // view model, so for them the discount read below is the customer's rate.
            if (DocumentUtils.isSalesDocument(activity.docType)) {
               DocumentViewModel viewModel = activity.documentViewModel;
               viewModel.priceLevel.setValue(customer.defaultPriceLevel);
               viewModel = activity.documentViewModel;
               viewModel.discount.setValue(customer.discountRate);
            }

            try {
               DocumentItemFilterAdapter adapter = activity.itemListFragment.adapter;
               // Only a SortableListAdapter tracks the price mode; other adapters are left as they
               // are.
               if (adapter instanceof SortableListAdapter) {
                  ((SortableListAdapter)adapter).priceMode = priceMode;
               }

               Decimal discount;
               // If the view model holds no discount, every item gets a zero discount.
               if (activity.documentViewModel.discount.getValue() != null) {
                  discount = (Decimal)activity.documentViewModel.discount.getValue();
               } else {
                  Decimal defaultValue = MoneyConstants.ZERO;
                  discount = new Decimal(0);
               }

               DocumentItemListFragment itemList = activity.itemListFragment;
               // Walks the items from last to first. Each item takes the document-level discount,
               // is recalculated and is handed back to the adapter so its row is refreshed.
               for (int i = itemList.adapter.getItemCount() - 1; i >= 0; i--) {
                  lastItem = itemList.adapter.getItem(i);
                  lastItem.setDiscountValue(discount);
                  lastItem.recalculate(true);
                  itemList.adapter.updateItem(lastItem);
               }

               // lastItem stays null for an empty list. So the document totals are recalculated
               // only when at least one item was visited, and then once rather than per item.
               if (lastItem != null) {
                  // The item's receipt is the document that owns it; its totals reach the view
                  // model only after all items have changed.
                  Document totals = lastItem.receipt;
                  totals.recalculateTotals();
                  activity.documentViewModel.refreshDocument(totals);
               }
            } catch (Exception e) {
               InventApp.logger.logMessage(Level.SEVERE, e.getMessage());
            }
         }
         return;
      }
      case 18: {
         DocumentViewDialog dialog = (DocumentViewDialog)target;
         DialogEvent event = (DialogEvent)value;
         // Only event code 7, with data and a loaded document, finishes the realization; every
         // other event is ignored.
         if (event != null && event.code == 7 && event.data != null && dialog.document != null) {
            try {
               // The data must be a list whose first two elements are Booleans, passed on as
               // finishRealize's two flags. A shorter list or other types throw and are logged.
               ArrayList list = (ArrayList)event.data;
               dialog.finishRealize(dialog.requireActivity(), dialog.document, (Boolean)list.get(0), (Boolean)list.get(1));
            } catch (Exception e) {
               InventApp.logger.logError(Level.SEVERE, e.getMessage(), e);
            }
         }
         return;
      }
      default: {
         NewProductSummaryDialog dialog = (NewProductSummaryDialog)target;
         OperationResult result = (OperationResult)value;
         // A null result is ignored.
         if (result != null) {
            if (result.success) {
               // On success the parent fragment manager receives a result under
               // newProductFinishRequest, with resultOk true and result.message as the barcode,
               // and then the dialog closes. Listeners must use that same key.
               Bundle bundle = new Bundle();
               bundle.putBoolean("resultOk", true);
               bundle.putString("resultBarcode", result.message);
               dialog.getParentFragmentManager().setFragmentResult("newProductFinishRequest", bundle);
               dialog.dismiss();
            } else {
               Throwable error = result.error;
               int messageId;
               // Validation failures get their own title; any other error, including a missing
               // one, gets the data-error title.
               if (error instanceof ValidationException) {
                  messageId = R.string.title_product_validation_error;
               } else {
                  messageId = R.string.title_data_error;
               }

               TAppInvent.notifier.showErrorDetails(dialog.getActivity(), dialog.getString(messageId), error != null ? error.getMessage() : noMessage, error);
            }
         }
         return;
      }
      }
   }

   @Override
   public final boolean onPreferenceChange(Preference preference, Object newValue) {
      // Kind 0 lets the barcode settings decide whether the sound-after-scan change is stored. Any
      // other kind updates a switch's summary to match the new state and always accepts the
      // change.
      switch(this.kind) {
      case 0:
         return BarcodePreferenceFragment.onSoundAfterScanChange((Preference)this.target, preference, newValue);
      default:
         SwitchPreferenceCompat switchPreference = (SwitchPreferenceCompat)this.target;
         // A non-Boolean value leaves the summary as it was, but the change is still accepted.
         if (newValue instanceof Boolean) {
            boolean enabled = (Boolean)newValue;
            Context context = switchPreference.getContext();
            if (enabled) {
               switchPreference.setSummary(context.getString(R.string.summary_labels_collected_in_buffer));
            } else {
               switchPreference.setSummary(context.getString(R.string.summary_labels_sent_immediately));
            }
         }

         return true;
      }
   }

   @Override
   public final void accept(Object value) {
      switch (this.kind) {
      case 17: {
         DocumentNetItemEditDialog dialog = (DocumentNetItemEditDialog)this.target;
         LotControlProfile profile = (LotControlProfile)value;
         // A dialog that is no longer added ignores the loaded profile.
         if (dialog.isAdded()) {
            dialog.lotProfile = profile;
            // The lot button is only ever shown here, never hidden, and only for a profile that
            // offers lot entry options. Its clicks go to ClickListener kind 21.
            if (profile != null && profile.hasLotEntryOptions()) {
               dialog.lotButton.setVisibility(View.VISIBLE);
               dialog.lotButton.setOnClickListener(new ClickListener(21, dialog));
            }
         }
         return;
      }
      default: {
         PrefetchDialogFragment fragment = (PrefetchDialogFragment)this.target;
         PrefetchResult result = (PrefetchResult)value;
         // State 1 delivers data, 2 marks the content ready and 3 reports a failure; any other
         // state is ignored.
         int state = StringUtil.ordinalOf(result.status);
         if (state != 1) {
            if (state != 2) {
               if (state == 3) {
                  // State 3 expects a non-null error, whose message is logged before the dialog
                  // closes. dismissAllowingStateLoss also works after the host has saved its
                  // state.
                  Throwable error = result.error;
                  InventApp.logger.logError(Level.SEVERE, error.getMessage(), error);
                  fragment.dismissAllowingStateLoss();
               }
            } else {
               fragment.onContentReady();
            }
         } else if (fragment.isReady) {
            fragment.showContent(result.data);
         } else {
            fragment.container.post(new UiTaskRunnable(27, fragment, result));
         }
         return;
      }
      }
   }

   @Override
   public final Object apply(Object left, Object right) {
      // Builds a CombinedResult from the combiner, the value unwrapped from the left result and
      // the right result as a whole; kind is not used.
      ResultCombiner combiner = (ResultCombiner)this.target;
      return new CombinedResult(combiner, ((LeftResult)left).value, (RightResult)right);
   }

   @Override
   public final Object create() {
      // Kind 4 calls the no-argument constructor. Other kinds hand the class to gson's UnsafeAllocator,
      // wrapping any failure with a hint about how to register a creator.
      switch (this.kind) {
      case 4: {
         Constructor constructor = (Constructor)this.target;
         Object instance = null;

         try {
            // A null argument array is treated as no arguments.
            instance = constructor.newInstance((Object[])null);
         } catch (InstantiationException e) {
            // Abstract classes end up here, and the failure is wrapped with the constructor's
            // description.
            throw new RuntimeException("Failed to invoke constructor '" + com.google.gson.internal.reflect.ReflectionHelper.constructorToString(constructor) + "' with no args", e);
         } catch (InvocationTargetException e) {
            // The constructor itself threw, so its cause is reported rather than the reflective
            // wrapper.
            Failures.throwRuntimeWrapped("Failed to invoke constructor '" + com.google.gson.internal.reflect.ReflectionHelper.constructorToString(constructor) + "' with no args", e.getCause());
         } catch (IllegalAccessException e) {
            Failures.throwRuntimeWrapped("Unexpected IllegalAccessException occurred (Gson 2.13.2). Certain ReflectionAccessFilter features require Java >= 9 to work correctly. If you are not using ReflectionAccessFilter, report this to the Gson maintainers.", e);
         }

         return instance;
      }
      default: {
         Class type = (Class)this.target;

         try {
            // Creates the object without running any constructor, so its fields start at their
            // default values.
            return com.google.gson.internal.UnsafeAllocator.INSTANCE.newInstance(type);
         } catch (Exception e) {
            throw new RuntimeException("Unable to create instance of " + type + ". Registering an InstanceCreator or a TypeAdapter for this type, or adding a no-args constructor may fix this problem.", e);
         }
      }
      }
   }

   @Override
   public final void write(String text) {
      DocumentEditActivity activity = (DocumentEditActivity_Pax)this.target;
      int mode = DocumentEditActivity_Pax.defaultMode;
      // Empty text is dropped; anything else is posted to the activity as a UI message.
      if (!text.isEmpty()) {
         activity.postUiMessage(text);
      }

   }

   /**
    * Kind 9: the EDA scanner service is bound; the activity gets the binder and a reader, which it
    * then configures and starts.
    */
   @Override
   public final void onBound(ServiceBinder binder) {
      DocumentEditActivity_ScanPalEDA activity = (DocumentEditActivity_ScanPalEDA)this.target;
      activity.serviceBinder = binder;
      activity.barcodeReader = binder.createReader();
      activity.configureReader();
   }

   /**
    * Hands the result unchanged to the target, which must itself be a ResultCallback3; kind is not
    * used.
    */
   @Override
   public final void onResult(CallbackResult result) {
      ((ResultCallback3)this.target).onResult(result);
   }

   @Override
   public final void onSubscribe(ImageReaderProxy reader) {
      ListenerHolder holder = (ListenerHolder)this.target;
      // The pending count is raised under the holder's lock before dispatch, so it already
      // includes this reader when dispatch runs. Dispatch itself runs outside the lock.
      synchronized(holder.lock) {
         holder.pendingCount++;
      }

      holder.dispatch(reader);
   }

   @Override
   public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsets) {
      BaseActivity baseActivity = (BaseActivity) target;
      int flags = BaseActivity.DEFAULT_FLAGS;

      WindowInsetsCompat orig = windowInsets;
      // systemBars and ime are read from the same insets. Their sides are split between the view's
      // own padding and the root helpers below.
      Insets systemBars = orig.getInsets(519);
      Insets ime = orig.getInsets(8);

      // The bottom navigation padding applies only when the activity opts in, and it is clamped at
      // zero.
      int navBarPaddingPx =
          baseActivity.applySystemBottomInset() ? Math.max(0, systemBars.bottom) : 0;

      // The view's top padding is zero because the top inset is passed to applyTopPadding on the
      // root instead.
      view.setPadding(systemBars.left, 0, systemBars.right, navBarPaddingPx);

      ViewGroup rootView = (ViewGroup) view;
      BaseActivity.applyTopPadding(rootView, systemBars.top);
      // The bottom helper receives both the keyboard bottom and the system bar bottom.
      BaseActivity.applyBottomPadding(rootView, ime.bottom, systemBars.bottom);

      // The insets are returned unconsumed, so child views still receive them.
      return windowInsets;
    }

   /**
    * Inserts content committed by an input method into the edit text target, and returns true only
    * when the view consumes all of it.
    */
   public boolean commitContent(InputContentInfoCompat info, int flags, Bundle extras) {
      AppCompatEditText editText = (AppCompatEditText)this.target;
      int sdk = Build.VERSION.SDK_INT;
      // On API 25 and later, when the lowest flag bit is set, read permission is requested first.
      // If that fails, the content is refused with false.
      if (sdk >= Build.VERSION_CODES.N_MR1 && (flags & 1) != 0) {
         try {
            info.requestPermission();
         } catch (Exception e) {
            Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
            return false;
         }

         Parcelable content = (Parcelable)info.unwrap();
         // The extras are copied, not changed in place, and then carry the unwrapped platform
         // content info.
         if (extras == null) {
            extras = new Bundle();
         } else {
            extras = new Bundle(extras);
         }

         extras.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", content);
      }

      InputContentInfoCompat source = info;
      ClipData clip = new ClipData(source.getDescription(), new ClipData.Item(source.getContentUri()));
      // The builder picks the platform builder on API 31 and later by itself. Source value 2 is
      // ContentInfoCompat.SOURCE_INPUT_METHOD.
      ContentInfoCompat.Builder builder = new ContentInfoCompat.Builder(clip, 2);

      builder.setLinkUri(source.getLinkUri());
      builder.setExtras(extras);
      // performReceiveContent returns the part left unconsumed, so null means every part was
      // handled.
      return ViewCompat.performReceiveContent(editText, builder.build()) == null;
   }

   @Override
   public final void onRefresh() {
      DialogSimpleDocumentList list = (DialogSimpleDocumentList)this.target;
      // A list with items is reloaded through SimpleDocumentListListener kind 0. An empty list
      // only stops the spinner, and only if the layout still exists.
      if (list.adapter.getItemCount() > 0) {
         new SimpleDocumentListListener(list, 0).onRefresh();
      } else {
         SwipeRefreshLayout refreshLayout = list.refreshLayout;
         if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
         }
      }
   }

   @Override
   public final boolean onMenuItemClick(MenuItem item) {

       int kind = this.kind;
       Object target = this.target;

       // Each kind serves one screen's popup menu. True means the item was handled; false passes
       // unknown items on.
       switch (kind) {
           case 12: {

               // The target is a ThrottledClickListener whose own target is the list fragment.
               DocumentListFragment fragment =
                       (DocumentListFragment) ((ThrottledClickListener) target).target;

               int itemId = item.getItemId();

               if (itemId == R.id.action_complete_documents) {

                   DocumentAdapter adapter = fragment.adapter;

                   // Collects the selected rows in list order, keeping only ids the adapter can
                   // still place. Example: rows 5, 7 and 9 with ids 9 and 5 selected give [5, 9].
                   ArrayList<DocumentListRow> selectionCopy = new ArrayList<>();

                   for (int i = 0; i < ((ArrayList) adapter.dataHolder.delegate).size(); i++) {

                       int docId = ((DocumentListRow) ((ArrayList) adapter.dataHolder.delegate).get(i)).id;
                       int position = adapter.findPositionById(docId);

                       if (adapter.selectedIds.contains(docId) && position >= 0) {
                           selectionCopy.add((DocumentListRow) ((ArrayList) adapter.dataHolder.delegate).get(i));
                       }
                   }

                   if (!selectionCopy.isEmpty()) {

                       // Several documents, or a single inventory-data document, are completed on
                       // a new thread. A single document of any other type is completed directly.
                       if (selectionCopy.size() > 1
                               || selectionCopy.get(0).type == DocumentType.dtInventData) {

                           new Thread(new DocumentBatchTask(fragment, selectionCopy, 0)).start();

                       } else {

                           fragment.completeDocuments(selectionCopy);
                       }
                   }

               } else if (itemId == R.id.action_delete) {

                   DocumentListFragment.deleteDocuments(fragment);

               } else {
                   return false;
               }

               return true;
           }

           case 14: {

               DocumentNavigatorFragment fragment =
                       ((DocumentNavigatorClickListener) target).fragment;

               int itemId = item.getItemId();

               if (itemId == R.id.action_send) {

                   DocumentNavigatorFragment.sendDocument(fragment);

               } else if (itemId == R.id.action_delete) {

                   // The cached activity is refreshed and marked unsaved before deletion starts,
                   // as in kinds 15 and 16.
                   fragment.editActivity =
                           (DocumentEditActivity) fragment.requireActivity();

                   fragment.editActivity.isSaved = false;

                   DocumentNavigatorFragment.startDeleteDocument(fragment, fragment.requireActivity());

               } else {
                   return false;
               }

               return true;
           }

           case 15: {

               DocumentNavigatorFragment fragment =
                       ((DocumentNavigatorClickListener) target).fragment;

               int itemId = item.getItemId();

               if (itemId == R.id.action_save) {

                   fragment.editActivity =
                           (DocumentEditActivity) fragment.requireActivity();

                   fragment.editActivity.saveDocument(false, true, true);

               } else if (itemId == R.id.action_delete) {

                   fragment.editActivity =
                           (DocumentEditActivity) fragment.requireActivity();

                   fragment.editActivity.isSaved = false;

                   DocumentNavigatorFragment.startDeleteDocument(fragment, fragment.requireActivity());

               } else {
                   return false;
               }

               return true;
           }

           case 16: {

               DocumentNavigatorFragment fragment =
                       ((DocumentNavigatorClickListener) target).fragment;

               int itemId = item.getItemId();

               if (itemId == R.id.action_delete) {

                   fragment.editActivity =
                           (DocumentEditActivity) fragment.requireActivity();

                   fragment.editActivity.isSaved = false;

                   DocumentNavigatorFragment.startDeleteDocument(fragment, fragment.requireActivity());

               } else {

                   // The account item shows a demo notice yet still reports the item as unhandled;
                   // only delete returns true here.
                   if (itemId == R.id.action_account) {

                       TAppInvent.notifier.showInfo(
                               fragment.requireActivity(),
                               R.string.app_no_exchange_in_demo);
                   }

                   return false;
               }

               return true;
           }

           case 19: {

               DocumentViewDialog dialog =
                       (DocumentViewDialog) ((ButtonClickListener) target).target;

               int itemId = item.getItemId();

               if (itemId == R.id.action_send) {

                   try {

                       // Types 5 and 6 cannot be sent. Otherwise only a document whose complement
                       // is PREPARED is sent, through the dialog's button handler of kind 4.
                       int docType = EnumCodeMappers.reverseLookupLarge(
                               dialog.document.statusCode);

                       if (docType == 5 || docType == 6) {

                           TAppInvent.notifier.showMessageText(
                                   dialog.requireActivity(),
                                   dialog.getString(R.string.menu_send),
                                   dialog.getString(R.string.documents_list_cannot_be_sent));

                       } else if (dialog.document.complement.equals("PREPARED")) {

                           new ButtonClickListener(dialog, 4).onClick(null);

                       } else {

                           TAppInvent.notifier.showMessageText(
                                   dialog.requireActivity(),
                                   dialog.getString(R.string.menu_send),
                                   dialog.getString(R.string.documents_list_is_not_prepared));
                       }

                   } catch (Exception ex) {

                       // Any failure, including a null document or complement, is only logged as a
                       // warning.
                       InventApp.logger.logError(Level.WARNING,
                               ex.getMessage(),
                               ex);
                   }

               } else if (itemId == R.id.action_delete) {

                   dialog.deleteDocument(dialog.requireActivity());

               } else {

                   return false;
               }

               return true;
           }

           default: {

               DocumentViewDialog dialog =
                       (DocumentViewDialog) ((ButtonClickListener) target).target;

               int itemId = item.getItemId();

               // Unlike kind 16, the account notice here counts as handled.
               if (itemId == R.id.action_account) {

                   TAppInvent.notifier.showInfo(
                           dialog.getActivity(),
                           R.string.app_no_exchange_in_demo);

               } else if (itemId == R.id.action_delete) {

                   dialog.deleteDocument(dialog.requireActivity());

               } else {

                   return false;
               }

               return true;
           }
       }
   }

   @Override
   public final void run() {
      CustomerOrderUpdater updater = (CustomerOrderUpdater)this.target;
      // Logs the update counter and the milliseconds since lastTime through a string resource,
      // then marks the updater as running.
      updater.logger.log(Level.INFO, InventApp.app.getApplicationContext().getString(R.string.log_order_update_interval, updater.counter.get(), System.currentTimeMillis() - updater.lastTime), false);
      updater.running.set(true);
   }
}
