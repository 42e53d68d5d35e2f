/*
 * Client side of a Binder interface. Each getter asks the remote engine for one handler by a fixed
 * transaction code from 1 to 27 and returns it typed as that handler's interface. All getters
 * share the single binder field and run the same sequence: obtain two parcels, write the engine
 * token, make a blocking transact, rethrow any remote exception, read the returned binder, then
 * reuse a same-process object or wrap the binder in a new handler proxy. The binder field must be
 * set before any getter runs, since every getter dereferences it. Nothing is cached, so each call
 * makes a fresh round trip.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder proxy for the SDK API engine. Each getter sends its transaction code
 * and wraps the returned binder in the matching handler interface.
 */
public final class SdkApiEngineProxy implements SdkApiEngine {
    /**
     * Remote engine binder that every getter transacts on and asBinder returns. It is assigned
     * directly by whoever builds this proxy, with no constructor. While it is null, any getter
     * throws NullPointerException at its transact call, before anything is sent.
     */
    public IBinder binder;

    /**
     * Returns the same binder the getters transact on, so this proxy can itself be written into a
     * parcel as the engine reference.
     */
    @Override
    public final IBinder asBinder() {
        return this.binder;
    }

    /**
     * Transaction code 1 returns the ICHandler. The steps in this method are shared by every
     * getter below, which differ only in the code, the descriptor string passed to
     * queryLocalInterface, the result type and the proxy class built for remote binders.
     */
    public final ICHandler getIcHandler() throws RemoteException {
        // Both parcels come from the platform pool and must go back through recycle. The finally
        // block does that even when transact or readException throws.
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            // The engine descriptor is the whole request payload, because no getter writes any
            // argument after it.
            data.writeInterfaceToken("com.vanstone.appsdk.api.engine.SdkApiEngine");
            // Flags 0 make this a blocking two-way call, so reply is filled before transact
            // returns. The code must match the one the service assigns to this getter, not the
            // method's position in this class.
            if (!this.binder.transact(1, data, reply, 0)) {
                int unused = AbstractBinderStub.initToken;
            }
            // Rethrows in this thread an exception the service side wrote into the reply. It must
            // come before readStrongBinder because that exception header is read from the reply
            // ahead of the result binder.
            reply.readException();
            // The handler comes back as a strong binder. If the service wrote null, the method
            // returns null rather than throwing, so callers must check for null.
            IBinder binder = reply.readStrongBinder();
            int unused = ICHandlerCodes.initToken;
            ICHandler _result;
            if (binder == null) {
                _result = null;
            } else {
                // queryLocalInterface hands back the service's own object only when that object
                // lives in this process and is registered under exactly this descriptor string.
                // Across processes it returns null.
                IInterface iin = binder.queryLocalInterface("com.vanstone.appsdk.api.cards.ICHandler");
                // A cross-process binder and a local object of another type both fall through to a
                // new proxy. The result is therefore always an ICHandler or null, and the cast in
                // the else branch is never reached with a wrong type.
                if (iin == null || !(iin instanceof ICHandler)) {
                    // The proxy is created empty and given its binder by direct field assignment,
                    // mirroring how this engine proxy itself is set up.
                    ICHandlerProxy _result2 = new ICHandlerProxy();
                    _result2.binder = binder;
                    _result = _result2;
                } else {
                    // Same-process case: instanceof was just checked, so this cast cannot fail,
                    // and calls on the result go straight to the local object.
                    _result = (ICHandler) iin;
                }
            }
            return _result;
        } finally {
            // Recycling here is sound because the handler binder has already been read out of
            // reply into a local variable. Neither parcel may be used after this point.
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 2 returns the MagHandler. The lookup string uses the upper-case MAGHandler spelling,
     * not the Java type name, and a local object is reused only if it was registered under that
     * exact text. Example: a null reply binder gives null; an in-process MagHandler is returned as
     * is; any other binder is wrapped in a new MagHandlerProxy.
     */
    public final MagHandler getMagHandler() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.vanstone.appsdk.api.engine.SdkApiEngine");
            if (!this.binder.transact(2, data, reply, 0)) {
                int unused = AbstractBinderStub.initToken;
            }
            reply.readException();
            IBinder binder = reply.readStrongBinder();
            int unused = PrinterServiceStub.initToken;
            MagHandler _result;
            if (binder == null) {
                _result = null;
            } else {
                IInterface iin = binder.queryLocalInterface("com.vanstone.appsdk.api.cards.MAGHandler");
                if (iin == null || !(iin instanceof MagHandler)) {
                    MagHandlerProxy _result2 = new MagHandlerProxy();
                    _result2.binder = binder;
                    _result = _result2;
                } else {
                    _result = (MagHandler) iin;
                }
            }
            return _result;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 3 returns the PiccHandler, looked up under the cards PICCHandler descriptor. A remote
     * binder is wrapped in BinderProxy2, which must implement PiccHandler for the assignment to
     * compile.
     */
    public final PiccHandler getPiccHandler() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.vanstone.appsdk.api.engine.SdkApiEngine");
            if (!this.binder.transact(3, data, reply, 0)) {
                int unused = AbstractBinderStub.initToken;
            }
            reply.readException();
            IBinder binder = reply.readStrongBinder();
            int unused = PiccHandlerCodes.initToken;
            PiccHandler _result;
            if (binder == null) {
                _result = null;
            } else {
                IInterface iin = binder.queryLocalInterface("com.vanstone.appsdk.api.cards.PICCHandler");
                if (iin == null || !(iin instanceof PiccHandler)) {
                    // BinderProxy2 receives the binder the same way as every other proxy here,
                    // through its public binder field.
                    BinderProxy2 _result2 = new BinderProxy2();
                    _result2.binder = binder;
                    _result = _result2;
                } else {
                    _result = (PiccHandler) iin;
                }
            }
            return _result;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 4 returns the CommHandler, whose descriptor sits in the common package rather than
     * cards. Remote binders are wrapped in BinderProxy4.
     */
    public final CommHandler getCommHandler() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.vanstone.appsdk.api.engine.SdkApiEngine");
            if (!this.binder.transact(4, data, reply, 0)) {
                int unused = AbstractBinderStub.initToken;
            }
            reply.readException();
            IBinder binder = reply.readStrongBinder();
            int unused = RemoteServiceStub2.initToken;
            CommHandler _result;
            // A null binder here ends the method with null. No retry is made and no exception is
            // raised for a missing handler.
            if (binder == null) {
                _result = null;
            } else {
                IInterface iin = binder.queryLocalInterface("com.vanstone.appsdk.api.common.CommHandler");
                if (iin == null || !(iin instanceof CommHandler)) {
                    BinderProxy4 _result2 = new BinderProxy4();
                    _result2.binder = binder;
                    _result = _result2;
                } else {
                    _result = (CommHandler) iin;
                }
            }
            return _result;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 5 returns the LcdHandler under the lcd descriptor. Non-local binders get a fresh
     * LcdHandlerProxy on every call, so two calls never share a proxy instance.
     */
    public final LcdHandler getLcdHandler() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.vanstone.appsdk.api.engine.SdkApiEngine");
            if (!this.binder.transact(5, data, reply, 0)) {
                int unused = AbstractBinderStub.initToken;
            }
            reply.readException();
            IBinder binder = reply.readStrongBinder();
            int unused = LcdHandlerCodes.initToken;
            LcdHandler _result;
            if (binder == null) {
                _result = null;
            } else {
                IInterface iin = binder.queryLocalInterface("com.vanstone.appsdk.api.lcd.LcdHandler");
                if (iin == null || !(iin instanceof LcdHandler)) {
                    LcdHandlerProxy _result2 = new LcdHandlerProxy();
                    _result2.binder = binder;
                    _result = _result2;
                } else {
                    _result = (LcdHandler) iin;
                }
            }
            return _result;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 6 returns the PedHandler under the ped descriptor. A remote binder is wrapped in
     * BinderHolder2, the proxy type for this handler.
     */
    public final PedHandler getPedHandler() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.vanstone.appsdk.api.engine.SdkApiEngine");
            if (!this.binder.transact(6, data, reply, 0)) {
                int unused = AbstractBinderStub.initToken;
            }
            reply.readException();
            IBinder binder = reply.readStrongBinder();
            int unused = PedHandlerCodes.initToken;
            PedHandler _result;
            // With a null binder, queryLocalInterface is never called, which matters because
            // calling it on null would throw.
            if (binder == null) {
                _result = null;
            } else {
                IInterface iin = binder.queryLocalInterface("com.vanstone.appsdk.api.ped.PedHandler");
                if (iin == null || !(iin instanceof PedHandler)) {
                    BinderHolder2 _result2 = new BinderHolder2();
                    _result2.binder = binder;
                    _result = _result2;
                } else {
                    _result = (PedHandler) iin;
                }
            }
            return _result;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 7 returns the PrinterHandler under the printer descriptor, wrapped in
     * PrinterHandlerProxy when the service object is not local.
     */
    public final PrinterHandler getPrinterHandler() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.vanstone.appsdk.api.engine.SdkApiEngine");
            if (!this.binder.transact(7, data, reply, 0)) {
                int unused = AbstractBinderStub.initToken;
            }
            reply.readException();
            IBinder binder = reply.readStrongBinder();
            int unused = PrinterHandlerCodes.initToken;
            PrinterHandler _result;
            if (binder == null) {
                _result = null;
            } else {
                IInterface iin = binder.queryLocalInterface("com.vanstone.appsdk.api.printer.PrinterHandler");
                if (iin == null || !(iin instanceof PrinterHandler)) {
                    PrinterHandlerProxy _result2 = new PrinterHandlerProxy();
                    _result2.binder = binder;
                    _result = _result2;
                } else {
                    _result = (PrinterHandler) iin;
                }
            }
            return _result;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 8 returns the Rs232Handler under the rs232 descriptor, wrapped in Rs232HandlerProxy for
     * binders from another process.
     */
    public final Rs232Handler getRs232Handler() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.vanstone.appsdk.api.engine.SdkApiEngine");
            if (!this.binder.transact(8, data, reply, 0)) {
                int unused = AbstractBinderStub.initToken;
            }
            reply.readException();
            IBinder binder = reply.readStrongBinder();
            int unused = ServiceStub.initToken;
            Rs232Handler _result;
            if (binder == null) {
                _result = null;
            } else {
                // The descriptor is compared as a whole string, so a local object registered under
                // any other text is treated as remote and proxied.
                IInterface iin = binder.queryLocalInterface("com.vanstone.appsdk.api.rs232.Rs232Handler");
                if (iin == null || !(iin instanceof Rs232Handler)) {
                    Rs232HandlerProxy _result2 = new Rs232HandlerProxy();
                    _result2.binder = binder;
                    _result = _result2;
                } else {
                    _result = (Rs232Handler) iin;
                }
            }
            return _result;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 9 returns the SystemHandler under the system descriptor, wrapped in SystemHandlerProxy
     * when remote.
     */
    public final SystemHandler getSystemHandler() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.vanstone.appsdk.api.engine.SdkApiEngine");
            if (!this.binder.transact(9, data, reply, 0)) {
                int unused = AbstractBinderStub.initToken;
            }
            reply.readException();
            IBinder binder = reply.readStrongBinder();
            int unused = BinderStubBase3.initToken;
            SystemHandler _result;
            if (binder == null) {
                _result = null;
            } else {
                IInterface iin = binder.queryLocalInterface("com.vanstone.appsdk.api.system.SystemHandler");
                if (iin == null || !(iin instanceof SystemHandler)) {
                    SystemHandlerProxy _result2 = new SystemHandlerProxy();
                    _result2.binder = binder;
                    _result = _result2;
                } else {
                    _result = (SystemHandler) iin;
                }
            }
            return _result;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 10 returns the DevinformHandler under the devinform descriptor, wrapped in
     * DevinformHandlerProxy when remote.
     */
    public final DevinformHandler getDevinformHandler() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.vanstone.appsdk.api.engine.SdkApiEngine");
            if (!this.binder.transact(10, data, reply, 0)) {
                int unused = AbstractBinderStub.initToken;
            }
            reply.readException();
            IBinder binder = reply.readStrongBinder();
            int unused = DevinformHandlerCodes.initToken;
            DevinformHandler _result;
            if (binder == null) {
                _result = null;
            } else {
                IInterface iin = binder.queryLocalInterface("com.vanstone.appsdk.api.devinform.DevinformHandler");
                if (iin == null || !(iin instanceof DevinformHandler)) {
                    DevinformHandlerProxy _result2 = new DevinformHandlerProxy();
                    _result2.binder = binder;
                    _result = _result2;
                } else {
                    _result = (DevinformHandler) iin;
                }
            }
            return _result;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 11 returns the handler registered under the scan ScanHandler descriptor, typed as
     * RemoteService. The instanceof check is against RemoteService, so a local object found under
     * that descriptor is reused only if it implements RemoteService. Otherwise a ScanHandlerProxy
     * wraps the binder.
     */
    public final RemoteService getScanHandler() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.vanstone.appsdk.api.engine.SdkApiEngine");
            if (!this.binder.transact(11, data, reply, 0)) {
                int unused = AbstractBinderStub.initToken;
            }
            reply.readException();
            IBinder binder = reply.readStrongBinder();
            int unused = RemoteServiceStub.initToken;
            RemoteService _result;
            if (binder == null) {
                _result = null;
            } else {
                IInterface iin = binder.queryLocalInterface("com.vanstone.appsdk.api.scan.ScanHandler");
                if (iin == null || !(iin instanceof RemoteService)) {
                    ScanHandlerProxy _result2 = new ScanHandlerProxy();
                    _result2.binder = binder;
                    _result = _result2;
                } else {
                    _result = (RemoteService) iin;
                }
            }
            return _result;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 12 returns the HsmHandler under the hsm descriptor, wrapped in HsmHandlerProxy when
     * remote.
     */
    public final HsmHandler getHsmHandler() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.vanstone.appsdk.api.engine.SdkApiEngine");
            if (!this.binder.transact(12, data, reply, 0)) {
                int unused = AbstractBinderStub.initToken;
            }
            reply.readException();
            IBinder binder = reply.readStrongBinder();
            int unused = HsmHandlerCodes.initToken;
            HsmHandler _result;
            if (binder == null) {
                _result = null;
            } else {
                IInterface iin = binder.queryLocalInterface("com.vanstone.appsdk.api.hsm.HsmHandler");
                if (iin == null || !(iin instanceof HsmHandler)) {
                    HsmHandlerProxy _result2 = new HsmHandlerProxy();
                    _result2.binder = binder;
                    _result = _result2;
                } else {
                    _result = (HsmHandler) iin;
                }
            }
            return _result;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 13 returns the SignHandler under the sign descriptor, wrapped in SignHandlerProxy when
     * remote.
     */
    public final SignHandler getSignHandler() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.vanstone.appsdk.api.engine.SdkApiEngine");
            if (!this.binder.transact(13, data, reply, 0)) {
                int unused = AbstractBinderStub.initToken;
            }
            reply.readException();
            IBinder binder = reply.readStrongBinder();
            int unused = BinderStub.initToken;
            SignHandler _result;
            if (binder == null) {
                _result = null;
            } else {
                IInterface iin = binder.queryLocalInterface("com.vanstone.appsdk.api.sign.SignHandler");
                if (iin == null || !(iin instanceof SignHandler)) {
                    SignHandlerProxy _result2 = new SignHandlerProxy();
                    _result2.binder = binder;
                    _result = _result2;
                } else {
                    _result = (SignHandler) iin;
                }
            }
            return _result;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 14 returns the TaxControlHandler. The lookup string ends in TaxControlHandle, which
     * differs from the Java type name, and a local object is reused only if it was registered
     * under exactly that text. Otherwise it is wrapped in TaxControlHandlerProxy.
     */
    public final TaxControlHandler getTaxControlHandler() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.vanstone.appsdk.api.engine.SdkApiEngine");
            if (!this.binder.transact(14, data, reply, 0)) {
                int unused = AbstractBinderStub.initToken;
            }
            reply.readException();
            IBinder binder = reply.readStrongBinder();
            int unused = TaxControlHandlerCodes.initToken;
            TaxControlHandler _result;
            if (binder == null) {
                _result = null;
            } else {
                // The text passed here has to match the handler's registered descriptor character
                // for character. Changing it alters only which in-process objects are reused; a
                // remote binder is wrapped in TaxControlHandlerProxy either way.
                IInterface iin = binder.queryLocalInterface("com.vanstone.appsdk.api.taxcontrol.TaxControlHandle");
                if (iin == null || !(iin instanceof TaxControlHandler)) {
                    TaxControlHandlerProxy _result2 = new TaxControlHandlerProxy();
                    _result2.binder = binder;
                    _result = _result2;
                } else {
                    _result = (TaxControlHandler) iin;
                }
            }
            return _result;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 15 returns the At88scXXHandler under the cards descriptor of the same name, wrapped in
     * At88scXXHandlerProxy when remote.
     */
    public final At88scXXHandler getAt88scXXHandler() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.vanstone.appsdk.api.engine.SdkApiEngine");
            if (!this.binder.transact(15, data, reply, 0)) {
                int unused = AbstractBinderStub.initToken;
            }
            reply.readException();
            IBinder binder = reply.readStrongBinder();
            int unused = BinderBase.initToken;
            At88scXXHandler _result;
            if (binder == null) {
                _result = null;
            } else {
                IInterface iin = binder.queryLocalInterface("com.vanstone.appsdk.api.cards.At88scXXHandler");
                if (iin == null || !(iin instanceof At88scXXHandler)) {
                    At88scXXHandlerProxy _result2 = new At88scXXHandlerProxy();
                    _result2.binder = binder;
                    _result = _result2;
                } else {
                    _result = (At88scXXHandler) iin;
                }
            }
            return _result;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 16 returns the At24cXXHandler under the cards descriptor of the same name. Remote
     * binders are wrapped in BinderHolder, a different holder type from the PedHandler, SmHandler
     * and DesfireHandler cases.
     */
    public final At24cXXHandler getAt24cXXHandler() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.vanstone.appsdk.api.engine.SdkApiEngine");
            if (!this.binder.transact(16, data, reply, 0)) {
                int unused = AbstractBinderStub.initToken;
            }
            reply.readException();
            IBinder binder = reply.readStrongBinder();
            int unused = At24cXXHandlerCodes.initToken;
            At24cXXHandler _result;
            if (binder == null) {
                _result = null;
            } else {
                IInterface iin = binder.queryLocalInterface("com.vanstone.appsdk.api.cards.At24cXXHandler");
                if (iin == null || !(iin instanceof At24cXXHandler)) {
                    BinderHolder _result2 = new BinderHolder();
                    _result2.binder = binder;
                    _result = _result2;
                } else {
                    _result = (At24cXXHandler) iin;
                }
            }
            return _result;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 17 returns the ApnHandler under the common package descriptor. Remote binders are
     * wrapped in BinderProxy3.
     */
    public final ApnHandler getApnHandler() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.vanstone.appsdk.api.engine.SdkApiEngine");
            if (!this.binder.transact(17, data, reply, 0)) {
                int unused = AbstractBinderStub.initToken;
            }
            reply.readException();
            IBinder binder = reply.readStrongBinder();
            int unused = ApnHandlerCodes.initToken;
            ApnHandler _result;
            if (binder == null) {
                _result = null;
            } else {
                IInterface iin = binder.queryLocalInterface("com.vanstone.appsdk.api.common.ApnHandler");
                if (iin == null || !(iin instanceof ApnHandler)) {
                    BinderProxy3 _result2 = new BinderProxy3();
                    _result2.binder = binder;
                    _result = _result2;
                } else {
                    _result = (ApnHandler) iin;
                }
            }
            return _result;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 18 returns the SmHandler under the sm descriptor. Remote binders are wrapped in
     * BinderHolder3.
     */
    public final SmHandler getSmHandler() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.vanstone.appsdk.api.engine.SdkApiEngine");
            if (!this.binder.transact(18, data, reply, 0)) {
                int unused = AbstractBinderStub.initToken;
            }
            reply.readException();
            IBinder binder = reply.readStrongBinder();
            int unused = SmHandlerCodes.initToken;
            SmHandler _result;
            if (binder == null) {
                _result = null;
            } else {
                IInterface iin = binder.queryLocalInterface("com.vanstone.appsdk.api.sm.SmHandler");
                if (iin == null || !(iin instanceof SmHandler)) {
                    BinderHolder3 _result2 = new BinderHolder3();
                    _result2.binder = binder;
                    _result = _result2;
                } else {
                    _result = (SmHandler) iin;
                }
            }
            return _result;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 19 returns the ContactlessHandler under the cards descriptor, wrapped in
     * ContactlessHandlerProxy when remote. This is a separate transaction from code 3, so the two
     * handlers are fetched independently.
     */
    public final ContactlessHandler getContactlessHandler() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.vanstone.appsdk.api.engine.SdkApiEngine");
            if (!this.binder.transact(19, data, reply, 0)) {
                int unused = AbstractBinderStub.initToken;
            }
            reply.readException();
            IBinder binder = reply.readStrongBinder();
            int unused = ContactlessHandlerCodes.initToken;
            ContactlessHandler _result;
            if (binder == null) {
                _result = null;
            } else {
                IInterface iin = binder.queryLocalInterface("com.vanstone.appsdk.api.cards.ContactlessHandler");
                if (iin == null || !(iin instanceof ContactlessHandler)) {
                    ContactlessHandlerProxy _result2 = new ContactlessHandlerProxy();
                    _result2.binder = binder;
                    _result = _result2;
                } else {
                    _result = (ContactlessHandler) iin;
                }
            }
            return _result;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 20 returns the WIFIProbeHandler. The descriptor and interface use the upper-case WIFI
     * spelling, while the proxy class is WifiProbeHandlerProxy.
     */
    public final WIFIProbeHandler getWifiProbeHandler() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.vanstone.appsdk.api.engine.SdkApiEngine");
            if (!this.binder.transact(20, data, reply, 0)) {
                int unused = AbstractBinderStub.initToken;
            }
            reply.readException();
            IBinder binder = reply.readStrongBinder();
            int unused = WifiProbeHandlerCodes.initToken;
            WIFIProbeHandler _result;
            if (binder == null) {
                _result = null;
            } else {
                IInterface iin = binder.queryLocalInterface("com.vanstone.appsdk.api.wifiprobe.WIFIProbeHandler");
                if (iin == null || !(iin instanceof WIFIProbeHandler)) {
                    WifiProbeHandlerProxy _result2 = new WifiProbeHandlerProxy();
                    _result2.binder = binder;
                    _result = _result2;
                } else {
                    _result = (WIFIProbeHandler) iin;
                }
            }
            return _result;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 21 returns the FingerHandler under the finger descriptor, wrapped in FingerHandlerProxy
     * when remote.
     */
    public final FingerHandler getFingerHandler() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.vanstone.appsdk.api.engine.SdkApiEngine");
            if (!this.binder.transact(21, data, reply, 0)) {
                int unused = AbstractBinderStub.initToken;
            }
            reply.readException();
            IBinder binder = reply.readStrongBinder();
            int unused = BinderStub5.initToken;
            FingerHandler _result;
            if (binder == null) {
                _result = null;
            } else {
                IInterface iin = binder.queryLocalInterface("com.vanstone.appsdk.api.finger.FingerHandler");
                if (iin == null || !(iin instanceof FingerHandler)) {
                    FingerHandlerProxy _result2 = new FingerHandlerProxy();
                    _result2.binder = binder;
                    _result = _result2;
                } else {
                    _result = (FingerHandler) iin;
                }
            }
            return _result;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 22 returns the LocationHandler under the location descriptor. Remote binders are
     * wrapped in BinderWrapper.
     */
    public final LocationHandler getLocationHandler() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.vanstone.appsdk.api.engine.SdkApiEngine");
            if (!this.binder.transact(22, data, reply, 0)) {
                int unused = AbstractBinderStub.initToken;
            }
            reply.readException();
            IBinder binder = reply.readStrongBinder();
            int unused = AidlBinderStub.initToken;
            LocationHandler _result;
            if (binder == null) {
                _result = null;
            } else {
                IInterface iin = binder.queryLocalInterface("com.vanstone.appsdk.api.location.LocationHandler");
                if (iin == null || !(iin instanceof LocationHandler)) {
                    BinderWrapper _result2 = new BinderWrapper();
                    _result2.binder = binder;
                    _result = _result2;
                } else {
                    _result = (LocationHandler) iin;
                }
            }
            return _result;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 23 returns the FiscalHandler under the fiscal descriptor, wrapped in FiscalHandlerProxy
     * when remote.
     */
    public final FiscalHandler getFiscalHandler() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.vanstone.appsdk.api.engine.SdkApiEngine");
            if (!this.binder.transact(23, data, reply, 0)) {
                int unused = AbstractBinderStub.initToken;
            }
            reply.readException();
            IBinder binder = reply.readStrongBinder();
            int unused = BinderStubBase.initToken;
            FiscalHandler _result;
            if (binder == null) {
                _result = null;
            } else {
                IInterface iin = binder.queryLocalInterface("com.vanstone.appsdk.api.fiscal.FiscalHandler");
                if (iin == null || !(iin instanceof FiscalHandler)) {
                    FiscalHandlerProxy _result2 = new FiscalHandlerProxy();
                    _result2.binder = binder;
                    _result = _result2;
                } else {
                    _result = (FiscalHandler) iin;
                }
            }
            return _result;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 25 returns the NumKeyBoardHandler. This method comes before getAuthFaceHandler, which
     * uses 24, so the codes do not follow source order. Reordering methods is harmless, but
     * changing a number sends the request to a different handler on the service side.
     */
    public final NumKeyBoardHandler getNumKeyBoardHandler() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.vanstone.appsdk.api.engine.SdkApiEngine");
            // For example, swapping this 25 with the 24 below would make this getter receive the
            // face handler's binder. Because that object would not be a NumKeyBoardHandler, it
            // would be wrapped in the wrong proxy type.
            if (!this.binder.transact(25, data, reply, 0)) {
                int unused = AbstractBinderStub.initToken;
            }
            reply.readException();
            IBinder binder = reply.readStrongBinder();
            int unused = BinderStub2.initToken;
            NumKeyBoardHandler _result;
            if (binder == null) {
                _result = null;
            } else {
                IInterface iin = binder.queryLocalInterface("com.vanstone.appsdk.api.numkeyboard.NumKeyBoardHandler");
                if (iin == null || !(iin instanceof NumKeyBoardHandler)) {
                    NumKeyBoardHandlerProxy _result2 = new NumKeyBoardHandlerProxy();
                    _result2.binder = binder;
                    _result = _result2;
                } else {
                    _result = (NumKeyBoardHandler) iin;
                }
            }
            return _result;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 24 returns the AuthFaceHandler under the authface descriptor, wrapped in
     * AuthFaceHandlerProxy when remote.
     */
    public final AuthFaceHandler getAuthFaceHandler() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.vanstone.appsdk.api.engine.SdkApiEngine");
            if (!this.binder.transact(24, data, reply, 0)) {
                int unused = AbstractBinderStub.initToken;
            }
            reply.readException();
            IBinder binder = reply.readStrongBinder();
            int unused = StubBinder.initToken;
            AuthFaceHandler _result;
            if (binder == null) {
                _result = null;
            } else {
                IInterface iin = binder.queryLocalInterface("com.vanstone.appsdk.api.authface.AuthFaceHandler");
                if (iin == null || !(iin instanceof AuthFaceHandler)) {
                    AuthFaceHandlerProxy _result2 = new AuthFaceHandlerProxy();
                    _result2.binder = binder;
                    _result = _result2;
                } else {
                    _result = (AuthFaceHandler) iin;
                }
            }
            return _result;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 26 returns the DesfireHandler under the cards descriptor. Remote binders are wrapped in
     * BinderHolder4.
     */
    public final DesfireHandler getDesfireHandler() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.vanstone.appsdk.api.engine.SdkApiEngine");
            if (!this.binder.transact(26, data, reply, 0)) {
                int unused = AbstractBinderStub.initToken;
            }
            reply.readException();
            IBinder binder = reply.readStrongBinder();
            int unused = DesfireHandlerStub.initToken;
            DesfireHandler _result;
            if (binder == null) {
                _result = null;
            } else {
                IInterface iin = binder.queryLocalInterface("com.vanstone.appsdk.api.cards.DesfireHandler");
                if (iin == null || !(iin instanceof DesfireHandler)) {
                    BinderHolder4 _result2 = new BinderHolder4();
                    _result2.binder = binder;
                    _result = _result2;
                } else {
                    _result = (DesfireHandler) iin;
                }
            }
            return _result;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 27, the highest used here, returns the handler registered under the cards
     * MemCardHandler descriptor, typed as RemoteInterface2. A local object is reused only if it
     * implements RemoteInterface2; otherwise a RemoteServiceProxy2 wraps the binder.
     */
    public final RemoteInterface2 getMemCardHandler() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.vanstone.appsdk.api.engine.SdkApiEngine");
            if (!this.binder.transact(27, data, reply, 0)) {
                int unused = AbstractBinderStub.initToken;
            }
            reply.readException();
            IBinder binder = reply.readStrongBinder();
            int unused = BinderStubBase2.initToken;
            RemoteInterface2 _result;
            if (binder == null) {
                _result = null;
            } else {
                IInterface iin = binder.queryLocalInterface("com.vanstone.appsdk.api.cards.MemCardHandler");
                if (iin == null || !(iin instanceof RemoteInterface2)) {
                    RemoteServiceProxy2 _result2 = new RemoteServiceProxy2();
                    _result2.binder = binder;
                    _result = _result2;
                } else {
                    _result = (RemoteInterface2) iin;
                }
            }
            return _result;
        } finally {
            // As in every getter, both parcels are recycled on success and on any RemoteException
            // or runtime exception from the call.
            reply.recycle();
            data.recycle();
        }
    }
}
