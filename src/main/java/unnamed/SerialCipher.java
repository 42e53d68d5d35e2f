/*
 * Bundles many unrelated callback and helper roles in one class: each constructor sets kind and a
 * state object, and each method casts state to the type its role needs, so a method works only on
 * an instance built for that role. The roles include a two-key block cipher that decodes digit
 * strings, USB driver lookup, fetching the next packet of a remote iterator, filling a
 * store-picker dialog, scheduling stored event contexts and writing grouped or length-delimited
 * protobuf fields. kind chooses a branch only in onFailure and onSuccess; elsewhere the method
 * called decides the role.
 */
package unnamed;

import androidx.appcompat.view.menu.MenuBuilder;
import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Pair;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager2.widget.ViewPager2;

import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;

import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.complement.TemplateHeaderListToImport;
import pl.com.galnolix.android.inventapp.ui.store.StoresDialog;
import pl.com.galnolix.android.inventapp.R;

public final class SerialCipher implements Channel2, ListenerCallback, Stoppable, ProgressListener, SearchListener, ConnectionListener, ActionListener2, ValueProvider, RemoteBiConsumer, AsyncCallback, ItemClickListener, MenuBuilder.Callback {
    /**
     * Holds the role's own object, whose type depends on the constructor; methods cast it without
     * any check.
     */
    public final Object state;
    /**
     * Only onFailure and onSuccess read this, and there 1 selects the task callback.
     */
    public final int kind;
    private final void ignoreError(Throwable th) {
    }
    @Override
    public void onMenuModeChange(MenuBuilder menu) {
        // The Toolbar's menu-builder callback would tell the menu host of a mode change; appcompat
        // 1.3.1's Toolbar keeps its callback private and handles its menu itself.
    }
    @Override
    public void onFailure(Throwable th) {
        switch (kind) {
            case 1:
                return;
            default:
                // A failed open of a CameraX capture session is left as it is: no session is closed
                // here.
        }
    }
    @Override
    public void onSuccess(Object obj) {
        // With kind 1 a success runs the stored task, and every other kind ignores the result.
        switch (kind) {
            case 1:
                ((TaskRunnable) this.state).run();
        }
    }
    @Override
    public void accept(Object obj, Object obj2) throws RemoteException {
        // Sends nothing: the Play services module-install request (a binder call with the filter
        // set) is not made.
    }
    @Override
    public boolean perform(View view) {
        // ViewPager2's "previous page" accessibility action. The action runs on the provider's own
        // pager; i0 is isUserInputEnabled() and b(item) is setCurrentItemInternal(item, true),
        // reached publicly through setCurrentItem(item, true).
        ViewPager2 viewPager2 = (ViewPager2) view;
        // Aims one page back from the current one, and the action reports true even when user
        // input is disabled and nothing moves.
        int currentItem = viewPager2.getCurrentItem() - 1;
        ViewPager2 pager = viewPager2;
        if (pager.isUserInputEnabled()) {
            pager.setCurrentItem(currentItem, true);
        }
        return true;
    }
    // Every byte is written as three decimal digits; each 8-byte block goes through the two-key cipher.
    public byte[] decodeTriples(String s) throws AppException {
        byte[] block = new byte[8];
        // Each byte takes three digits and each block eight bytes, so a 48-character string gives
        // two blocks and 16 output bytes, and an empty string passes and returns an empty array.
        if (s.length() % 24 != 0) {
            throw new AppException("Rozmiar bloku do zdekodowania musi by\u0107 podzielny przez 24 (3 cyfry * 8 bajt\u00f3w)");
        }
        byte[] output = new byte[(s.length() / 3)];
        int length = s.length() / 24;
        int outIndex = 0;
        for (int blockIndex = 0; blockIndex < length; blockIndex++) {
            int byteIndex = 0;
            while (byteIndex < 8) {
                int start = (blockIndex * 8 + byteIndex) * 3;
                int end = start + 3;
                try {
                    // Each group of three digits is parsed and masked to a byte, so "255" becomes
                    // -1 as a signed byte and "256" wraps to 0. A group that is not a number ends
                    // the decode with AppException.
                    block[byteIndex] = (byte) (Integer.valueOf(s.substring(start, end)).intValue() & 255);
                    byteIndex++;
                } catch (NumberFormatException e) {
                    throw new AppException("Nieprawid\u0142owy ci\u0105g do zdekodowania");
                }
            }
            TripleDesState cipherState = (TripleDesState) this.state;
            DesBlockCipher prevCipher = cipherState.cipherA;
            byte[] blockArray = new byte[8];
            // Throws unless the state was set up by the two-password constructor, which is where
            // initialized is set.
            if (!cipherState.initialized) {
                throw new AppException("Nieprawid\u0142owy tryb kodowania (pojedynczy/potr\u00f3jny)");
            }
            for (int j = 0; j < 8; j++) {
                blockArray[j] = block[j];
            }
            // Makes three passes over the copy: cipherA forward, cipherB inverse, then cipherA
            // forward again. activeCipher is left on cipherA afterwards.
            cipherState.activeCipher = prevCipher;
            cipherState.apply(blockArray);
            cipherState.activeCipher = cipherState.cipherB;
            cipherState.applyInverse(blockArray);
            cipherState.activeCipher = prevCipher;
            cipherState.apply(blockArray);
            for (int j = 0; j < 8; j++) {
                block[j] = blockArray[j];
            }
            // Appends the finished block at outIndex, which advances by 8 per block and ends at
            // s.length() / 3.
            for (int j = 0; j < 8; j++) {
                output[outIndex] = block[j];
                outIndex++;
            }
        }
        return output;
    }
    /**
     * Builds one driver object for each attached USB device whose vendor and product id pair has a
     * class in the state's map, by calling that class's constructor that takes a UsbDevice.
     * Devices with no match are skipped.
     */
    public ArrayList openSupportedDevices(UsbManager usbManager) {
        ArrayList arrayList = new ArrayList<>();
        for (UsbDevice usbDevice : usbManager.getDeviceList().values()) {
            int vendorId = usbDevice.getVendorId();
            int productId = usbDevice.getProductId();
            ServiceWrapper wrapper = (ServiceWrapper) this.state;
            Pair pair = Pair.create(vendorId, productId);
            // Pair compares both parts with equals, so the boxed ids match map keys holding the
            // same values.
            Class driverClass = (Class) ((LinkedHashMap) wrapper.delegate).get(pair);
            if (driverClass != null) {
                try {
                    arrayList.add(driverClass.getConstructor(UsbDevice.class).newInstance(usbDevice));
                } catch (NoSuchMethodException e) {
                    // Any reflection failure is reported and ends the whole scan with null,
                    // dropping drivers already built, so callers get either the full list or null.
                    ErrorUtil.handle(e);
                    return null;
                } catch (IllegalArgumentException e) {
                    ErrorUtil.handle(e);
                    return null;
                } catch (InstantiationException e) {
                    ErrorUtil.handle(e);
                    return null;
                } catch (IllegalAccessException e) {
                    ErrorUtil.handle(e);
                    return null;
                } catch (InvocationTargetException e) {
                    ErrorUtil.handle(e);
                    return null;
                }
            }
        }
        return arrayList;
    }
    /**
     * Asks the server for the next packet of the iterator with id l. The request carries
     * IteratorId as a decimal and is sent under the type name for code 13, and a reply of type 14
     * yields its value map.
     */
    public ValueMap getNextPacket(Long l, String str) {
        try {
            RemoteConnection remoteConnection = (RemoteConnection) this.state;
            String typeName = ResourceHelper.typeName(13);
            ValueMap valueMap = new ValueMap();
            valueMap.putDecimal("IteratorId", new BigDecimal(l.longValue()));
            // Clears empty structs before enqueueing the request, and the reply is then read with
            // the same str argument.
            remoteConnection.clearEmptyStructs();
            remoteConnection.enqueueRequest(typeName, valueMap, false, str);
            TaggedValue receiveStruct = remoteConnection.receiveStruct(str);
            try {
                String componentName = receiveStruct.label;
                // A reply of any other type is reported with its own name and the expected one,
                // and errors while reading the reply become RemoteCallException with the cause
                // kept.
                if (ResourceHelper.parseDataType(componentName) == 14) {
                    return receiveStruct.key;
                }
                throw new RemoteCallException(("[TRunREmoteClientConnection:getNextPacket] Nieprawid\u0142owa odpowied\u017a serwera, opis pakietu:" + componentName) + "[zamiast: " + ProtoHelpers.getMessageTypeName(14) + "]");
            } catch (DataException3 e) {
                throw new RemoteCallException("[TRunREmoteClientConnection:getNextPacket] Wyst\u0105pi\u0142 b\u0142\u0105d podczas przetwarzania danych otrzymanych z serwera", e);
            } catch (Exception e2) {
                throw new RemoteCallException("[TRunREmoteClientConnection:getNextPacket] Wyst\u0105pi\u0142 b\u0142\u0105d podczas przetwarzania danych otrzymanych z serwera", e2);
            }
        } catch (Throwable th) {
            // sneakyThrow lets the checked exceptions above leave this method, which declares
            // none.
            throw sneakyThrow(th);
        }
    }
    @Override
    public void onMessage(String str) {
    }
    @Override
    public void onItemClick(View view, int i) {
        handleItemTap(i);
    }
    @Override
    public void onItemLongClick(View view, int i) {
        handleItemTap(i);
    }
    /**
     * Both connection callbacks lock this object and set the connected flag on the ConnectionInfo
     * state.
     */
    @Override
    public synchronized void onConnected() {
        ((ConnectionInfo) this.state).setConnected(true);
    }
    @Override
    public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
        return false;
    }
    @Override
    public Activity getActivity() {
        return (Activity) this.state;
    }
    @Override
    public Object provideValue() {
        // Reads, in one transaction, each transport context that still has at least one stored
        // event, then calls scheduleJob for each with 1 and false, and returns null.
        WorkInitializer importer = (WorkInitializer) this.state;
        SQLiteDatabase readableDb = ((SQLiteEventStore) importer.store.get()).getDatabase();
        Iterable backends;
        readableDb.beginTransaction();
        try {
            // The join with events keeps only contexts that have events, and distinct removes the
            // repeats a context with many events would give.
            backends = (List) SQLiteEventStore.readRows(readableDb.rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id", new String[0]), SerialCipher::readContexts);
            readableDb.setTransactionSuccessful();
        } finally {
            // endTransaction runs even if the query throws, and the transaction is marked
            // successful only after all rows are read.
            readableDb.endTransaction();
        }
        // Jobs are scheduled only after the transaction has ended.
        for (TransportContext each : (Iterable<TransportContext>) backends) {
            importer.scheduler.scheduleJob(each, 1, false);
        }
        return null;
    }
    @Override
    public synchronized void onDisconnected() {
        ((ConnectionInfo) this.state).setConnected(false);
    }
    /**
     * In selection mode a tap toggles the row and negative positions are ignored; otherwise the
     * tapped template header alone is imported at once.
     */
    public void handleItemTap(int i) {
        TemplateHeaderListToImport templateHeaderListToImport = (TemplateHeaderListToImport) this.state;
        if (templateHeaderListToImport.selectDocsEnabled) {
            if (i < 0) {
                return;
            }
            templateHeaderListToImport.adapter.toggleSelection(i);
        } else {
            TemplateHeaderListToImport.importDocuments(templateHeaderListToImport, new ArrayList<>(Collections.singletonList(templateHeaderListToImport.adapter.getItem(i))));
        }
    }
    @Override
    public void onProgress(int i) {
    }
    @Override
    public void release() {
    }
    @Override
    public void send(Object obj) {
        String string;
        List list = (List) obj;
        StoresDialog storesDialog = (StoresDialog) this.state;
        // A null or empty list removes the adapter and shows the empty view; otherwise the list is
        // shown with searchText passed to the adapter.
        if (list == null || list.size() == 0) {
            try {
                storesDialog.recyclerView.setAdapter(null);
                storesDialog.emptyView.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                InventApp.logger.logError(Level.SEVERE, "[StoresDialog.onViewCreated]", e);
                throw e;
            }
        } else {
            storesDialog.emptyView.setVisibility(View.GONE);
            // searchText is filled only once: with the active store's id when showHint is set,
            // with the current store's id otherwise, or with "-1" if either read throws.
            if (storesDialog.searchText == null) {
                try {
                    if (storesDialog.showHint) {
                        ErrorWindowHelper errorWindowHelper = TAppInvent.notifier;
                        string = String.valueOf(((TAppInvent) InventApp.app).activeStore.storeId);
                    } else {
                        string = String.valueOf(((TAppInvent) InventApp.app).getCurrentStore().storeId);
                    }
                    storesDialog.searchText = string;
                } catch (Exception e2) {
                    storesDialog.searchText = "-1";
                }
            }
            DocumentListAdapter documentListAdapter = new DocumentListAdapter(list, storesDialog.searchText);
            storesDialog.recyclerView.setAdapter(documentListAdapter);
            // Each non-empty result adds another touch listener that routes item taps back to the
            // dialog.
            storesDialog.recyclerView.addOnItemTouchListener(new ItemClickTouchListener(storesDialog.getContext(), storesDialog.recyclerView, new MultiRoleHandler(new DialogRef(storesDialog), documentListAdapter, 10, false)));
        }
    }
    @Override
    public Object receive() throws DataException2 {
        // When store access depends on the operator, loads the stores of the dialog's operator,
        // defaulting it to the current user. With no operator it sets the empty message and
        // returns null, and otherwise all stores are loaded.
        try {
            ErrorWindowHelper errorWindowHelper = TAppInvent.notifier;
            if (((TAppInvent) InventApp.app).isUserAssignmentRequired()) {
                StoresDialog storesDialog = (StoresDialog) this.state;
                if (storesDialog.document == null) {
                    storesDialog.document = ((TAppInvent) InventApp.app).currentUser;
                }
                Operator operator = storesDialog.document;
                if (operator != null) {
                    return ((TAppInvent) InventApp.app).loadStores(operator.operatorId);
                }
                storesDialog.emptyView.setText(R.string.msg_operator_has_no_stores);
                return null;
            }
            return (ArrayList) ((TAppInvent) InventApp.app).database.loadStores().delegate;
        } catch (DataException2 th) {
            InventApp.logger.logError(Level.SEVERE, "[StoresDialog.onViewCreated]", th);
            throw th;
        }
    }
    public SerialCipher(int i, Object obj) {
        kind = i;
        this.state = obj;
    }

    /**
     * Keeps only the filter set, and the client is not stored.
     */
    public SerialCipher(ModuleInstallClient client, FilterSet filterSet) {
        kind = 14;
        this.state = filterSet;
    }

    public SerialCipher(MessageWriter messageWriter) {
        kind = 16;
        Charset charset = Charsets.DEFAULT;
        this.state = messageWriter;
        // Points the writer's sink back at this object, so serializer.writeTo in writeGroup and
        // writeMessage writes through it.
        messageWriter.sink = this;
    }

    public SerialCipher() {
        kind = 15;
        this.state = new Object();
    }

    // The two 8-byte keys are built by XOR-ing the encoded characters of both strings.
    public SerialCipher(String passwordA, String passwordB) {
        kind = 4;
        this.state = new TripleDesState();
        ((TripleDesState) this.state).initialized = true;
        byte[] keyBytes = new byte[16];
        // Position i of the 16-byte key mixes character i of each password, upper-cased and
        // reduced to the first byte of its code. Positions past the end of both passwords stay 0,
        // and characters after the sixteenth are ignored.
        for (int i = 0; i < 16; i++) {
            keyBytes[i] = 0;
            if (passwordA.length() > i) {
                keyBytes[i] = (byte) (keyBytes[i] ^ ThreadUtil.toBytes(ThreadUtil.charToCode(1, 5, String.valueOf(Character.toUpperCase(passwordA.charAt(i)))))[0]);
            }
            if (passwordB.length() > i) {
                keyBytes[i] = (byte) (keyBytes[i] ^ ThreadUtil.toBytes(ThreadUtil.charToCode(1, 5, String.valueOf(Character.toUpperCase(passwordB.charAt(i)))))[0]);
            }
        }
        TripleDesState cipherState = (TripleDesState) this.state;
        cipherState.initialized = true;
        // Bytes 0 to 7 key cipherA and bytes 8 to 15 key cipherB, which decodeTriples uses for its
        // outer and middle passes.
        byte[] keyA = ThreadUtil.copyRange(keyBytes, 0, 8);
        byte[] keyB = ThreadUtil.copyRange(keyBytes, 8, 8);
        cipherState.cipherA.setKey(keyA);
        cipherState.cipherB.setKey(keyB);
    }

    public void writeGroup(int i, Object obj, MessageSerializer serializer) {
        MessageSchema message = (MessageSchema) obj;
        MessageWriter writer = (MessageWriter) this.state;
        // Writes a group field as a start tag (wire type 3) with field i, then the message body,
        // then an end tag (wire type 4) with the same field number.
        writer.writeTag(i, 3);
        serializer.writeTo(message, writer.sink);
        writer.writeTag(i, 4);
    }

    public void writeMessage(int i, Object obj, MessageSerializer serializer) {
        MessageSchema message = (MessageSchema) obj;
        MessageWriter writer = (MessageWriter) this.state;
        // Writes a length-delimited field: the tag (i << 3) | 2, where field 5 gives 42, then the
        // body size as a varint, then the body.
        writer.writeVarint((i << 3) | 2);
        writer.writeVarint(message.getSerializedSize(serializer));
        serializer.writeTo(message, writer.sink);
    }

    /** The transport contexts of the cursor's rows (_id, backend_name, priority, extras). */
    private static Object readContexts(android.database.Cursor cursor) {
        // Column 0 (_id) is selected but not used here; extras are Base64-decoded with null kept
        // as null, and priority comes from column 2.
        ArrayList contexts = new ArrayList();
        while (cursor.moveToNext()) {
            String extras = cursor.getString(3);
            contexts.add(new TransportContext(cursor.getString(1),
                    extras != null ? android.util.Base64.decode(extras, android.util.Base64.DEFAULT) : null, cursor.getInt(2)));
        }
        return contexts;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast lets callers have T inferred as an unchecked type, so any throwable leaves
        // without a throws clause, and the method never returns normally.
        throw (T) thrown;
    }
}
