/*
 * Adapts one class to many callback and service interfaces. Each instance holds an int kind and an
 * Object delegate, and each method casts delegate to the type that method needs before forwarding
 * to it or driving it. The constructors fix kind and set delegate, with the int constructor
 * choosing the delegate by kind. onEvent, onResult and clone switch on kind, so kind and delegate
 * type must match the interface being called, or the cast throws ClassCastException. Other methods
 * cover camera image reading, server requests, list copying and device registration.
 */
package unnamed;

import java.util.Collections;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.Continuation;

import android.util.Log;
import android.util.Pair;
import android.util.Size;
import android.view.Surface;
import android.view.View;
import android.widget.EditText;

import androidx.camera.camera2.internal.compat.quirk.CaptureSessionOnClosedNotCalledQuirk;
import androidx.camera.camera2.internal.compat.quirk.ExtraCroppingQuirk;
import androidx.fragment.app.Fragment;
import com.google.android.material.shape.CornerSize;
import com.google.android.material.shape.RelativeCornerSize;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.Objects;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.logging.Level;

import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.settings.PCMarketListsFragment;
import pl.com.galnolix.android.inventapp.settings.dialog.OperatingParametersDialog;
import pl.com.galnolix.android.inventapp.ui.complement.FilterDocumentFragment;
import pl.com.galnolix.android.inventapp.ui.complement.FilterTemplateFragment;
import pl.com.galnolix.android.inventapp.ui.customer.CustomerDetailsDialog;
import pl.com.galnolix.android.inventapp.ui.customer.SalesmanCustomerListFragment;
import pl.com.galnolix.android.inventapp.ui.menu.MenuActivity;
import pl.com.galnolix.android.inventapp.ui.product.ProductListSimpleDialog;
import pl.com.galnolix.android.inventapp.ui.store.StoreTargetListFragment;
import pl.com.galnolix.android.inventapp.R;

/**
 * Shared adapter for many callbacks: {@code kind} selects the role and
 * {@code delegate} holds the wrapped object for that role.
 */
public class ServiceWrapper implements ItemClickListener, CustomerPickedListener, ResultListener, ResultCallback, Transformer2, ListenerCallback, AsyncCallback, ManufacturerStore, ImageReaderProxy, ErrorObserver, Resolvable, SearchListener, ActionCallback, Channel2, Consumer2, ZipFunction, CompleterAttach, ActivityResultSink
{
  /**
   * Chooses the branch in onEvent (3 versus any other value), in onResult (4, 12 or the default),
   * in clone (29), and the delegate built by the int constructor.
   */
  public final int kind;
  
  /**
   * Not final, because copyList replaces the delegate of a freshly built copy.
   */
  public Object delegate;
  
  public ServiceWrapper(QuirkContainer quirkContainer)
  {
    this.kind = 5;
    this.delegate = (CaptureSessionOnClosedNotCalledQuirk) quirkContainer.get(CaptureSessionOnClosedNotCalledQuirk.class);
  }

  public ServiceWrapper(Map paramMap)
  {
    this.kind = 10;
    // Each entry is copied after checking that its key and value are non-null, so a null key or
    // null value throws NullPointerException. The copy is wrapped unmodifiable, which means later
    // changes to paramMap do not show through.
    HashMap copy = new HashMap(paramMap.size());
    for (Map.Entry entry : (Set<Map.Entry>) paramMap.entrySet())
    {
      Object key = entry.getKey();
      Objects.requireNonNull(key);
      Objects.requireNonNull(entry.getValue());
      copy.put(key, entry.getValue());
    }
    this.delegate = Collections.unmodifiableMap(copy);
  }

  public ServiceWrapper(EditText editText)
  {
    this.kind = 1;
    this.delegate = new ActionRunnable(editText, 28);
  }

  public static CameraFrameInfoHolder toCameraState(CameraImage image)
        {
        // A null image gives null. Otherwise the image is wrapped together with its width and
        // height as a Size, and a frame info holding the image's timestamp, a null first field and
        // TagBundle.EMPTY.
        if (image == null)
        return null;
        return new CameraFrameInfoHolder(image,
        new Size(image.getWidth(), image.getHeight()),
        new WrappedSource(
        new CameraFrameInfo(
        null,
        TagBundle.EMPTY,
        image.getInfo().getTimestamp()
        )));

        }
  public ServiceWrapper (int kind,Object delegate){
    this.kind = kind;
    this.delegate = delegate;
  }
  public ServiceWrapper(int desc) {
        this.kind = desc;
        // Kind 19 gets an empty LinkedHashMap (filled by registerDevices), 22 gets the bootstrap's
        // ExtraCroppingQuirk, and 29 gets an empty ArrayList (used by addItem and copyList). Every
        // other kind gets an ItemListHolder of four RuleCheckers built from CountRule(8) and
        // AppErrorHandler.
        if (desc != 19) {
        if (desc != 22) {
        if (desc != 29) {
          ArrayList rules = new ArrayList();
          rules.add(new RuleChecker(2, new CountRule(8)));
          rules.add(new RuleChecker(1, new AppErrorHandler()));
          rules.add(new RuleChecker(0, new AppErrorHandler()));
          rules.add(new RuleChecker(new AppErrorHandler(), new CountRule(8)));

          this.delegate = new ItemListHolder(rules);
        } else{
          this.delegate = new ArrayList();
        }

        } else {
        ExtraCroppingQuirk quirk = (ExtraCroppingQuirk) AppBootstrap.instance.get(ExtraCroppingQuirk.class);
        this.delegate = quirk;
        }
        } else {
        this.delegate = new LinkedHashMap();
        }
        }

  /**
   * Asks the server for one global parameter through the DataExchangeClient delegate and returns
   * the response's "Value" string. A connection failure is rethrown with its own message. A
   * DataException3 from building the request or reading the response is rethrown with the
   * localized server-communication error. Both are wrapped as DataAccessException with code 0.
   */
  public String readGlobalParam(String group, String name) throws DataAccessException
    {
    try
    {
    ValueMap request = new ValueMap();
    request.putString("Name", name);
    request.putString("Group", group);
    request.putBoolean("GlobalParam", Boolean.TRUE);
    DataExchangeClient client = (DataExchangeClient) this.delegate;
    ValueMap response;
    try
    {
    response = client.session.sendUpdate(request);
    }
    catch (ConnectionException2 connectionException)
    {
    throw new DataAccessException(connectionException.getMessage(), connectionException, 0);
    }
    return response.getString("Value");
    }
    catch (DataException3 dataException)
    {
    throw new DataAccessException(InventApp.app.getString(R.string.error_data_server_communication), dataException, 0);
    }
    }
@Override
    public void onEvent(Customer customer)
        {
        // Kind 3 fills the document filter's customer field and id, then closes the picker. Any
        // other kind posts the customer and showDetails=true to the fragment's CustomerViewModel,
        // then shows CustomerDetailsDialog in the child fragment manager.
        switch (this.kind){
        case 3:
        {
            FilterDocumentFragment documentFragment = (FilterDocumentFragment)this.delegate;
            documentFragment.customerView.setText(customer.name);
            documentFragment.customerId = customer.customerId;
            documentFragment.customerPicker.dismiss();
            break;
        }
        default:
            SalesmanCustomerListFragment fragment = (SalesmanCustomerListFragment)this.delegate;
            CustomerViewModel viewModel = new ViewStateHolder(fragment).obtainViewModel(CustomerViewModel.class);
            viewModel.customer.setValue(customer);
            viewModel.showDetails.setValue(Boolean.TRUE);
            new CustomerDetailsDialog().show(fragment
            .getChildFragmentManager(), "CustomerDetailsDialog");

            break;
        }
        }
        /**
         * Rebuilds a normalized weighed EAN code with a new price, using the BarcodeFormat
         * delegate for the prefix, number length, precision and price-verifier settings. The input
         * must contain '?' after padding, or an Exception is thrown. Encoder failures are rethrown
         * as Exception with the same message.
         */
        public String normalizeWeighedCode(String code, Decimal scales) throws Exception {
        BarcodeFormat format = (BarcodeFormat)delegate;
        String firstVal = code;
        // A code made of only the prefix and mode digits is padded with '?' to 13 characters,
        // e.g. "212345" becomes "212345???????".
        if (firstVal.length() ==
        format.prefix.length() +
        ProtoHelpers.normalizeMode(format.numberLength)){
            if (firstVal.length() < 13) {
                firstVal = firstVal.concat("?????????????".substring(firstVal.length()));
            }
        }

        // a normalized weighed code carries '?' in place of its check digit
        if (!firstVal.contains("?")) {
            throw new Exception("[updateWeighedPart] " + firstVal + " nie jest znormalizowanym kodem wazonym");
        }

        // Only ordinals 1 to 3 are kept as decimal shifts; any other ordinal shifts by 0 places.
        int mode = StringUtil.ordinalOf(format.weighedPrecision);
        switch (mode) {
        case 1:mode = 1;
        break;
        case 2:mode = 2;
        break;
        case 3:mode = 3;
        break;
        default:mode = 0;
        }

        String currentPrice = scales.movePoint(mode).round(0).value.toString();
        // Zeros fill the gap between the fixed head and the price so that head, zeros and price
        // total 12 characters. Example: with head length 6, no verifier and price "1234", packLen
        // = 13 - (6 + 0 + 4) = 3, so 2 zeros are added. If the price leaves packLen at 1 or less,
        // no zeros are added.
        int packLen = 13 - (format.prefix.length() + ProtoHelpers.normalizeMode(format.numberLength) +
        (format.priceVerifier?1:0) + currentPrice.length());

        // The head is copied from firstVal and includes the verifier position when priceVerifier
        // is set. In a padded code that position is still '?'.
        StringBuilder code12 = new StringBuilder(
                firstVal.substring(0, (format.prefix.length() + ProtoHelpers.normalizeMode(format.numberLength))
                        + (format.priceVerifier?1:0)));

        for (int i = 0; i < packLen - 1; ++i) {
            code12.append("0");
        }
        code12.append(currentPrice);

        // A remaining '?' is replaced by the last character of the encoded text of the part before
        // the first '?', right-padded with '0' to 12. Example: "212345?01234" encodes
        // "212345000000", and that result's last character fills the '?'.
        if (code12.toString().contains("?")) {
            String pattern = "%-12s";
            String firstPart = code12.toString().split("\\?")[0];
            String normalizedCode = String.format(pattern, firstPart).replace(' ', '0');
            try {
                BarcodeEncoder anEncoder = new BarcodeEncoder(5, normalizedCode);
                String encodedText = anEncoder.getEncodedText();
                String newCode12Value = code12.toString().replace('?', encodedText.charAt(encodedText.length() - 1));
                code12 = new StringBuilder(newCode12Value);
            } catch (Throwable e) {
                throw new Exception(e.getMessage(), e);
            }
        }
        try {
            String currentCode12Value = code12.toString();
            // The final 12-character code is encoded once more, and the encoder's full text is
            // what gets returned.
            BarcodeEncoder anEncoder = new BarcodeEncoder(5, currentCode12Value);
            String encodedText = anEncoder.getEncodedText();
            code12 = new StringBuilder(encodedText);
            firstVal = code12.toString();
        } catch (Throwable e) {
            throw new Exception(e.getMessage(), e);
        }
        return firstVal;
       }
    @Override
    public void onResult(Object result)
    {
        // Kind 4 puts a non-null store's name and external id into the template filter and ignores
        // null. Kind 12 hands the result to the menu activity as a DeviceProfile. Any other kind
        // treats the result as a new default store chosen in the store-list settings fragment.
        switch (kind)
        {

    case 4:
    {
        StoreInfo store = (StoreInfo)result;
        FilterTemplateFragment templateFragment = (FilterTemplateFragment)delegate;
        if (store != null)
        {
          templateFragment.completerText.setText(store.name);
          templateFragment.completerKey = store.externalId;
        }
        return;
    }
    case 12:
    {
        MenuActivity activity = (MenuActivity)delegate;
        activity.applySettings((DeviceProfile)result);
        return;
    }

    default:
        Fragment fragment = (PCMarketListsFragment)this.delegate;
        StoreInfo selectedStore = (StoreInfo)result;
        StoreInfo defaultStore = ((TAppInvent)InventApp.app).defaultStore;
        // Nothing happens unless both the current default store and the selected store are set.
        if (defaultStore != null && selectedStore != null)
        {
          // Choosing a different store resets the saved sync time to epoch millis 0 before the
          // store is switched.
          if (!selectedStore.externalId.equals(defaultStore.externalId))
          {
            ((TAppInvent)InventApp.app)
              .saveSyncTime(DateConverter.fromMillis(0L));
          }
          ((TAppInvent)InventApp.app)
            .setDefaultStore(selectedStore);
          ((TAppInvent)InventApp.app)
            .setActiveStore(selectedStore);
          // requireActivity throws if the fragment is not attached, so the stock update is only
          // offered while the fragment is added. The store's external id must parse as an int.
          if (fragment.isAdded()) {
            ((TAppInvent)InventApp.app)
              .askStockUpdate(fragment.requireActivity(), Integer.parseInt(selectedStore.externalId));
          }
        }
      }
    }
    @Override
    public void onFailure(Throwable paramThrowable)
   {
    ((SettableFutureHandle) this.delegate).setException(paramThrowable);
   }
    @Override
    public void onSuccess(Object paramObject)
   {
    // If setting the value throws, the throwable is routed to setException, so the future still
    // completes.
    SettableFutureHandle  ca = (SettableFutureHandle) this.delegate;
    try
   {
    ca.set((Object)paramObject);
   }
   catch (Throwable throwable)
   {
    ca.setException(throwable);
   }
   }
    @Override
    public Object apply(Object arrays)
   {
    Object[] arrays1 = (Object[]) arrays;
    // Expects an Object[] of exactly two elements to pass to the BinaryCombiner. For any other
    // length, checkSize is given the actual length, and null is returned if checkSize returns.
    if (arrays1.length == 2)
    {
      return ((BinaryCombiner) this.delegate).apply(arrays1[0], arrays1[1]);
    }
    AssertUtils.checkSize(arrays1.length, "Array of size 2 expected but got ");
    return null;
   }
    /** Transformer2: the same combining step as apply. */
    @Override
    public Object transform(Object input)
   {
    return apply(input);
   }
    @Override
    public int getWidth2()
   {
    return ((ResolverHelper) this.delegate).getWidth2();
   }
    @Override
    public int getHeight2()
   {
    return ((ResolverHelper) this.delegate).getHeight2();
   }
   @Override
   public Object clone() throws CloneNotSupportedException
  {
    // Kind 29 clones through copyList, which gives a new wrapper over a new list holding the same
    // elements. Every other kind uses the inherited clone.
    switch (this.kind) {
    case 29:
        return copyList();
    default:
        return super.clone();
    }
  }
   @Override
   public void close()
  {
    ((ResolverHelper)this.delegate).close();
  }
    @Override
    public Object resolve(Function2 ve, Continuation continuation)
   {
    // The function is wrapped in a SuspendTransform before it reaches the delegate's resolve.
    return ((Resolvable) this.delegate).resolve(new SuspendTransform(ve, null, 0), continuation);
   }
    @Override
    public void accept(Object object)
    {
      ((Consumer2)delegate).accept(object);
    }
    @Override
    public void deliverResult(Object object) {
        // Would hand an activity result to the fragment that launched the request (FragmentManager's
        // launched fragments, package-private in fragment 1.3.6); the FragmentManager delivers those
        // results itself.
    }

    @Override
    public void onItemLongClick (View view,int position)
  {

  }
  @Override
  public void onItemClick(View view, int position)
  {
    // In selection mode, a click toggles the position in the adapter's HashSet and redraws only
    // that row. Otherwise the dialog closes and the clicked item is sent as a one-element list.
    ProductListSimpleDialog dialog = (ProductListSimpleDialog)this.delegate;
    if (dialog.selectEnable)
    {
      MenuAdapter itemsAdapter = dialog.itemsAdapter;
      if (((HashSet) itemsAdapter.target).contains(position)) {
        ((HashSet) itemsAdapter.target).remove(position);
      } else {
        ((HashSet) itemsAdapter.target).add(position);
      }
      itemsAdapter.notifyItemChanged(position);
    }
    else
    {
      dialog.getDialog().dismiss();
      try
      {
        ParcelableLabel parcelable = null;
        ArrayList<ParcelableLabel> list = new ArrayList<>();
        // When position is greater than the item count, the list sent holds a single null. Any
        // exception on this path is logged at SEVERE and not rethrown.
        if (position <= dialog.itemsAdapter.items.size()) {
          parcelable = (ParcelableLabel) dialog.itemsAdapter.items.get(position);
        }
        list.add(parcelable);
        dialog.eventViewModel.fireListSelect(list);
      }
      catch (Exception ex)
      {
        InventApp.logger.log(Level.SEVERE, ex.getMessage(), ex);
      }
    }
  }
  @Override
    public Surface getSurface()
  {
    return ((ResolverHelper)this.delegate).getSurface();
  }
    @Override
    public CameraImage getImageInfo()
  {
    // A null from the reader stays null after the toCameraState conversion.
    return toCameraState(((ResolverHelper) this.delegate).getImageInfo());
  }
    @Override
    public int getImageFormat2()
  {
    return ((ResolverHelper) this.delegate).getImageFormat2();
  }
    @Override
    public Integer findCustomerIdByExternalId(Integer paramInteger)
  {
    // Zero or negative ids return null without a lookup. Otherwise the result is the map's value,
    // or null if the id is absent.
    if (paramInteger.intValue() <= 0) {
      return null;
    }
    return (Integer) ((Map) this.delegate).get(paramInteger);
  }
    @Override
    public void discard()
  {
    ((ResolverHelper)this.delegate).discard();
  }
    @Override
    public DataFlow getResolver()
  {
    return ((Resolvable) this.delegate).getResolver();
  }
    @Override
    public void refresh()
  {
    // Shows a wait dialog, stops the swipe-refresh indicator, and runs ParametersUpdateTask on the
    // dialog's background executor. The task gets this wrapper, the activity, the six prompt and
    // result strings, and a DocumentHandle owning the wait dialog.
    OperatingParametersDialog dialog = (OperatingParametersDialog)this.delegate;
    FragmentActivity requireActivity = dialog.requireActivity();
    WaitDialog progressDialog = new WaitDialog(requireActivity);
    progressDialog.setTitle(dialog.getString(R.string.progress_downloading_parameters));
    progressDialog.show();
    DocumentHandle handle = new DocumentHandle(progressDialog, requireActivity);
    dialog.refreshLayout.setRefreshing(false);
    String message = dialog.getString(R.string.title_operating_parameters);
    String secondMessage = dialog.getString(R.string.confirm_download_parameters);
    String title = dialog.getString(R.string.progress_downloading_parameters);
    String firstOption = dialog.getString(R.string.title_information);
    String secondOption = dialog.getString(R.string.message_parameters_changed_log_in_again);
    String thirdOption = dialog.getString(R.string.button_question_ok);
    ParametersUpdateTask task = new ParametersUpdateTask(this, requireActivity, message, secondMessage, handle, title, firstOption, secondOption, thirdOption);
    dialog.backgroundExecutor.execute(task);
  }
    @Override
    public void send(Object object)
  {
    List items = (List) object;
    StoreTargetListFragment fragment = (StoreTargetListFragment)this.delegate;
    // A null list leaves the recycler untouched. Otherwise every call installs a new
    // AssortmentAdapter and adds a touch listener whose MultiRoleHandler, role 9, holds that
    // adapter.
    if (items == null) {
      return;
    }
    AssortmentAdapter prAdapter = new AssortmentAdapter(items);

    fragment.recyclerView.setAdapter(prAdapter);

    ItemClickTouchListener cl = new ItemClickTouchListener(fragment.getContext(), fragment.recyclerView, new MultiRoleHandler(this,prAdapter,9, false));
    fragment.recyclerView.addOnItemTouchListener(cl);

  }
    @Override
    public void setOnImageAvailableListener2(ImageAvailableListener listener, Executor executor)
  {
    // Callbacks from the underlying reader are reported with this wrapper as the source, not with
    // the reader.
    ImageAvailableCallback wrappedListener = source -> listener.onImageAvailable(this);
    ResolverHelper imageReader = (ResolverHelper) this.delegate;

    imageReader.setOnImageAvailableListener2(wrappedListener, executor);
  }
    @Override
    public void onError(Throwable throwable)
    {
        // Errors are only logged here and never propagated.
        Logger3.error("ObserverToConsumerAdapter", "Unexpected error in Observable", throwable);
    }
    @Override
    public int getMaxImages2()
   {
    return ((ResolverHelper)this.delegate).getMaxImages2();
   }
    @Override
    public Object receive()

        throws DataException2
    {
        try
    {
      // When user assignment is required, stores are loaded for the fragment's operator. That
      // operator is taken from the app's current user if the fragment has none yet, and a missing
      // operator gives null. Otherwise all stores are read from the database. A DataException2 is
      // logged and rethrown.
      TAppInvent app = (TAppInvent) InventApp.app;
      if (app.isUserAssignmentRequired()) {
        StoreTargetListFragment fragment = (StoreTargetListFragment) this.delegate;
        if (fragment.currentDocument == null) {
          fragment.currentDocument = ((TAppInvent) InventApp.app).currentUser;
        }
        Operator operator = fragment.currentDocument;
        if (operator != null) {
          return ((TAppInvent) InventApp.app).loadStores(operator.operatorId);
        }

        return null;
      }
      return (ArrayList) ((TAppInvent) InventApp.app).database.getAllStores().delegate;
    }
    catch (DataException2 e)
    {
      InventApp.logger.log(Level.SEVERE, "[StoreListFragment.onViewCreated]", e);
      throw e;
    }
  }
    /**
     * Requires an ArrayList delegate, as made by the kind-29 constructor.
     */
    public void addItem(Object task){
        ((ArrayList)this.delegate).add(task);
    }
    public ServiceWrapper copyList() throws CloneNotSupportedException
    {
        // The copy shares the element objects, but its list is separate, so adding to one list
        // does not change the other.
        ServiceWrapper copy = new ServiceWrapper(29);
        copy.delegate = new ArrayList();
        Iterator iterator = ((ArrayList)this.delegate).iterator();
        while (iterator.hasNext())
        {
            Object task = iterator.next();
            ((ArrayList)copy.delegate).add(task);
        }
        return copy;
    }
    @Override
    public CameraImage acquireNextImage2()
   {
        return toCameraState(((ResolverHelper)this.delegate).acquireNextImage2());
   }
    /**
     * Reflectively calls the static getSupportedDevices on the given class. It expects a Map from
     * Integer device type to an int[] of models, and records the class under every (type, model)
     * pair in the LinkedHashMap delegate. A pair registered again is overwritten.
     */
    public void registerDevices(Class paramDeviceCommunicator)
  {
    Method getSupportedDevices;
    try
    {
        getSupportedDevices = paramDeviceCommunicator.getMethod("getSupportedDevices",new Class[0]);
    }
    catch (SecurityException e)
    {
      // Reflection failures are passed to rethrowRuntime, and the method returns without
      // registering anything.
      MultiFunctionAdapter.rethrowRuntime(e);
      return;
    }
    catch (NoSuchMethodException e)
    {
      MultiFunctionAdapter.rethrowRuntime(e);
      return;
    }
    Map supportedDevices;
    try
    {
      supportedDevices = (Map) getSupportedDevices.invoke(null,new Object[0]);
    }
    catch (IllegalArgumentException e1)
    {
      MultiFunctionAdapter.rethrowRuntime(e1);
      return;
    }
    catch (IllegalAccessException e2)
    {
    MultiFunctionAdapter.rethrowRuntime(e2);
    return;
    }
    catch (InvocationTargetException e3)
    {
      MultiFunctionAdapter.rethrowRuntime(e3);
      return;
    }
    for (Map.Entry entry : (Set<Map.Entry>) supportedDevices.entrySet())
    {
      Integer deviceType = (Integer) entry.getKey();
      // Dereferences the key so that a null device type throws NullPointerException before any of
      // its models is stored.
      deviceType.getClass();
      for (int deviceModel : (int[]) entry.getValue())
      {
        ((LinkedHashMap) this.delegate).put(Pair.create(deviceType, deviceModel), paramDeviceCommunicator);
      }
    }
  }
  /**
   * Sends every order item as one struct row of a "Towary" table through the client session and
   * returns the server's reply. Errors map to DataAccessException in the same way as in
   * readGlobalParam.
   */
  public ValueMap sendProducts(ArrayList<OrderItem> orderItems) throws DataAccessException
  {
    try {
      ValueMap parameters = new ValueMap();
      DataArray products = new DataArray(FieldType.STRUCT);
      for (OrderItem orderItem : orderItems) {
        products.add(orderItem.toStruct());
      }
      parameters.putTable(products, "Towary");
      DataExchangeClient client = (DataExchangeClient) this.delegate;
      try {
        return client.session.sendCommand(parameters);
      }
      catch (ConnectionException2 de)
      {
        throw new DataAccessException(de.getMessage(), de, 0);
      }
    }
    catch (DataException3 ex)
    {
      throw new DataAccessException(InventApp.app.getString(R.string.error_data_server_communication), ex, 0);
    }
  }

  @Override
  public Object attach(SettableFutureHandle completer) {
    CombinedListFuture future = (CombinedListFuture) this.delegate;
    // A completer may be attached only once; a second attach fails the state check. The returned
    // string only labels the future.
    Preconditions4.checkState("The result can only set once!", future.completer == null);
    future.completer = completer;
    return "ListFuture[" + this + "]";
  }


    public CornerSize wrapIfNeeded(CornerSize paramObject)
  {
    // A RelativeCornerSize is returned unchanged. Any other size is wrapped so that it is reduced
    // by the bottom-sheet delegate's inset.
    if ((paramObject instanceof RelativeCornerSize)) {
      return paramObject;
    }
    return new AdjustedCornerSize(-((BottomSheetCallback)this.delegate).getInset(), paramObject);
  }

}
