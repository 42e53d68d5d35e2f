/*
 * Runs one socket connection of a request/reply protocol: callers queue packets, a loop thread
 * writes them and watches timeouts, and received structs are collected for callers to claim by
 * packet id. The constructor sets up a JSON or bridged UdrPacketHandler over the socket streams.
 * run starts a packet-waiting daemon thread once, then every 10 ms sends at most one queued
 * packet, tracks it in pendingPackets, handles idle time and expires overdue packets. The static
 * helpers take incoming packets: processIncoming files them, while replyWithOrgId and
 * replyIteratorError answer them. The three lists, lastError and the stopped, waiter and lost
 * flags change only under the object's monitor.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.Socket;
import java.util.ArrayList;

import org.xml.sax.SAXException;

public final class RemoteConnection implements Runnable {
    /**
     * Framed reader/writer over the socket streams; it is kind 5 in JSON mode and kind 4
     * otherwise.
     */
    public UdrPacketHandler channel;
    /**
     * Optional observer told of connection loss and recovery; when it is null, no notifications
     * are sent.
     */
    public MultiRoleHandler watcher;
    public Socket socket = null;
    public InputStream inputStream = null;
    public OutputStream outputStream = null;
    public boolean jsonMode = false;
    public Integer port = null;
    /**
     * FIFO of packets waiting for run to write them; enqueueRequest fills it and pollOutgoing
     * drains one per loop pass.
     */
    public final ArrayList<PendingPacket> outgoingQueue = new ArrayList<>();
    /**
     * Packets already written and still waiting, each with its send timestamp; an entry is dropped
     * when its id is answered, or by checkTimeouts once it ages past timeoutMs - 100 ms.
     */
    public final ArrayList<PendingPacket> pendingPackets = new ArrayList<>();
    /**
     * Incoming structs tagged by packet id, waiting for receiveStruct to claim them.
     */
    public final ArrayList<TaggedValue> receivedStructs = new ArrayList<>();
    /**
     * Error that ends every current receiveStruct wait; clearEmptyStructs and enqueueRequest reset
     * it.
     */
    public RemoteConnectionException lastError = null;
    public boolean stopped = false;
    public boolean packetWaiterStarted = false;
    public boolean connectionLost = false;
    public String remoteAddress = "";
    /**
     * Reply timeout in milliseconds; the constructor replaces this default with its timeout
     * argument.
     */
    public long timeoutMs = 60000;
    /**
     * Time of the last sign of life; run measures its 60-second idle check from here.
     */
    public long lastActivityTime = 0;
    public boolean closed = false;
    /**
     * Set when a keep-alive has gone out with no activity since; checkConnection clears it.
     */
    public boolean keepAliveSent = false;
    /**
     * Next request id; ids are its decimal text, 0, 1, 2 and so on.
     */
    public long requestCounter = 0;
    public final ArrayList iteratorList = new ArrayList();

    /**
     * Wires the handler to the socket's streams, pauses half a second, records the peer as
     * host:port and starts lastActivityTime at the current time.
     */
    public RemoteConnection(Socket socket, RasterEncoder rasterEncoder, int timeout, boolean json, int mode) throws IOException, RemoteConnectionException {
        this.socket = socket;
        this.jsonMode = json;
        setConnectionLost(false);
        this.outputStream = this.socket.getOutputStream();
        this.inputStream = this.socket.getInputStream();
        // JSON mode writes straight to the output stream; otherwise writes go through an AppBridge
        // wrapping it, and any error creating the bridge is reported as RemoteConnectionException.
        if (this.jsonMode) {
            UdrPacketHandler udrPacketHandler = new UdrPacketHandler(5);
            udrPacketHandler.holder = null;
            udrPacketHandler.source = null;
            udrPacketHandler.extra = null;
            udrPacketHandler.source = this.inputStream;
            try {
                udrPacketHandler.holder = this.outputStream;
            } catch (Throwable th) {
                throw new RemoteConnectionException("B\u0142\u0105d podczas tworzenia JsonAsynchUdrChannel", th);
            }
            this.channel = udrPacketHandler;
        } else {
            UdrPacketHandler udrPacketHandler2 = new UdrPacketHandler(4);
            udrPacketHandler2.holder = null;
            udrPacketHandler2.extra = null;
            udrPacketHandler2.source = this.inputStream;
            try {
                // the bridge may throw SAXException without declaring it
                if (false) {
                    throw (SAXException) null;
                }
                udrPacketHandler2.holder = new AppBridge(this.outputStream);
            } catch (SAXException | IOException e) {
                throw new RemoteConnectionException("B\u0142\u0105d podczas tworzenia AsynchUdrChannel", e);
            }
            this.channel = udrPacketHandler2;
        }
        UdrPacketHandler udrPacketHandler3 = this.channel;
        // Both branches attach the same rasterEncoder, whatever the handler kind.
        switch (udrPacketHandler3.kind) {
            case 4:
                udrPacketHandler3.extra = rasterEncoder;
                break;
            default:
                udrPacketHandler3.extra = rasterEncoder;
                break;
        }
        try {
            // An interrupt during this pause is swallowed and construction goes on.
            Thread.sleep(500L);
        } catch (InterruptedException unused) {
        }
        this.remoteAddress = socket.getInetAddress().getHostAddress();
        this.port = Integer.valueOf(this.socket.getPort());
        this.remoteAddress += ":" + this.port.toString();
        this.lastActivityTime = System.currentTimeMillis();
        this.timeoutMs = timeout;
    }

    /**
     * Answers a request by echoing its Id as OrgId, or sends an empty OrgId when the lookup throws
     * DataException3. The packet is written straight to the channel on the caller's thread with an
     * empty packet id, bypassing the queue and pendingPackets.
     */
    public static void replyWithOrgId(RemoteConnection remoteConnection, ValueMap valueMap) throws RemoteConnectionException {
        String string = "";
        try {
            // the lookup may throw DataException3 without declaring it
            if (false) {
                throw (DataException3) null;
            }
            string = valueMap.getString("Id");
        } catch (DataException3 unused) {
        }
        int defaultType = ResourceHelper.DEFAULT_TYPE;
        ValueMap valueMap2 = new ValueMap();
        valueMap2.putString("OrgId", new String(string));
        remoteConnection.channel.writePacket(valueMap2, ResourceHelper.typeName(4), "");
    }

    /**
     * Files an incoming struct for receiveStruct. When NeedAnswer is true, the struct is stored
     * and every pending packet with its id is dropped, so those packets can no longer time out.
     * Otherwise the struct is stored and those packets' timestamps are reset to now, which
     * restarts their timeout.
     */
    public static void processIncoming(RemoteConnection remoteConnection, TaggedValue taggedValue) {
        ValueMap valueMap = taggedValue.key;
        int defaultType = ResourceHelper.DEFAULT_TYPE;
        if (valueMap.getBoolean("NeedAnswer")) {
            remoteConnection.storeReceived(taggedValue, true);
            return;
        }
        remoteConnection.storeReceived(taggedValue, false);
        String str = taggedValue.value;
        remoteConnection.updatePacketTime(Long.valueOf(System.currentTimeMillis()), str);
    }

    /**
     * Refreshes the timeout of pending packets that share the incoming id, then answers an
     * iterator request. Only an empty iteratorList produces a reply, through the DataException3
     * caught below. A non-empty list raises NullPointerException or ClassCastException, which are
     * not caught here and reach the caller.
     */
    public static void replyIteratorError(RemoteConnection remoteConnection, TaggedValue taggedValue) {
        String str = taggedValue.value;
        remoteConnection.updatePacketTime(Long.valueOf(System.currentTimeMillis()), str);
        ValueMap key = taggedValue.key;
        int defaultType = ResourceHelper.DEFAULT_TYPE;
        long longValue = key.getDecimal("IteratorId").longValue();
        String packetTypeDesc = ResourceHelper.typeName(14);
        try {
            ArrayList iterators = remoteConnection.iteratorList;
            new ArrayList();
            if (iterators.size() <= 0) {
                throw new DataException3("Nie można przygotować tablicy structur - brak iteratora w liście.");
            }
            // a registered entry cannot be used as an iterator here
            if (iterators.get(0) == null) {
                throw new NullPointerException();
            }
            throw new ClassCastException();
        } catch (DataException3 e) {
            int errorType = ResourceHelper.DEFAULT_TYPE;
            ValueMap valueMap = new ValueMap();
            valueMap.putString("Message", e.getMessage());
            String str2 = "";
            // The joined cause text only decides whether any cause exists; the reply carries just
            // the direct cause's message.
            for (Throwable cause = e.getCause(); cause != null; cause = cause.getCause()) {
                str2 = StringUtil.toBuilder(StringUtil.toBuilder(str2).append(cause.getMessage()).toString()).append(System.getProperty("line.separator")).toString();
            }
            if (str2.length() > 0) {
                valueMap.putString("CauseMessage", e.getCause().getMessage());
            }
            ValueMap valueMap2 = new ValueMap();
            valueMap2.putDecimal("IteratorId", new BigDecimal(longValue));
            valueMap2.putInteger(new Integer(0), "MaxCount");
            valueMap2.putStruct(valueMap, "Exception");
            // The reply reports IsSuccess true with MaxCount 0 and the exception struct, and it is
            // queued under the incoming packet id str.
            valueMap2.putBoolean("IsSuccess", new Boolean(true));
            remoteConnection.enqueueRequest(packetTypeDesc, valueMap2, false, str);
        }
    }

    /**
     * Records activity from the peer and clears the keep-alive flag, so run waits another full
     * idle period. If the connection was flagged lost, the watcher is told once and the flag is
     * cleared.
     */
    public static void checkConnection(RemoteConnection remoteConnection) {
        remoteConnection.lastActivityTime = System.currentTimeMillis();
        remoteConnection.keepAliveSent = false;
        if (remoteConnection.isConnectionLost()) {
            MultiRoleHandler multiRoleHandler = remoteConnection.watcher;
            if (multiRoleHandler != null) {
                multiRoleHandler.onConnected();
            }
            remoteConnection.setConnectionLost(false);
        }
    }

    /**
     * Sets the timestamp of every pending packet whose id matches, ignoring case, so that
     * checkTimeouts measures their age from now.
     */
    public final synchronized void updatePacketTime(final Long l, final String str) {
        for (int size = this.pendingPackets.size() - 1; size >= 0; size--) {
            if (this.pendingPackets.get(size).packetId.compareToIgnoreCase(str) == 0) {
                this.pendingPackets.get(size).timestamp = l.longValue();
            }
        }
    }

    /**
     * Drops received structs with an empty id, which never match an id from sendRequest, and
     * clears lastError so the next wait starts without an old error.
     */
    public final synchronized void clearEmptyStructs() {
        for (int size = this.receivedStructs.size() - 1; size >= 0; size--) {
            if (this.receivedStructs.get(size).value.length() == 0) {
                this.receivedStructs.remove(size);
            }
        }
        this.lastError = null;
    }

    /**
     * Runs once: stop ends run's loop at its next check, then the output is flushed and the
     * streams and socket are closed. An IOException is printed and closed is set anyway, so a
     * second call does nothing.
     */
    public final void close() {
        if (this.closed) {
            return;
        }
        stop();
        try {
            this.outputStream.flush();
            this.inputStream.close();
            this.outputStream.close();
            this.socket.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        this.closed = true;
    }

    public final synchronized boolean isWaiterStarted() {
        return this.packetWaiterStarted;
    }

    public final synchronized boolean isConnectionLost() {
        return this.connectionLost;
    }

    /**
     * Takes the oldest queued packet, or returns null when the queue is empty.
     */
    public final synchronized PendingPacket pollOutgoing() {
        if (this.outgoingQueue.size() == 0) {
            return null;
        }
        return this.outgoingQueue.remove(0);
    }

    public final synchronized RemoteConnectionException getLastError() {
        return this.lastError;
    }

    /**
     * Blocks, checking every 10 ms, until a struct whose id matches str (ignoring case) arrives,
     * then removes and returns the first match. The wait has no timeout of its own. It ends in an
     * exception when lastError is set (for example by checkTimeouts about timeoutMs - 100 ms after
     * a pending packet was sent), when the connection is flagged lost, or on interrupt.
     */
    public final TaggedValue receiveStruct(String str) {
        try {
            while (true) {
                TaggedValue found = null;
                synchronized (this) {
                    if (this.receivedStructs.size() > 1) {
                        for (int i = 0; i < this.receivedStructs.size(); i++) {
                            TaggedValue entry = this.receivedStructs.get(i);
                        }
                    }
                    // The search and removal run under the monitor, so storeReceived cannot change
                    // the list in the middle of a scan.
                    for (int i = 0; i < this.receivedStructs.size(); i++) {
                        if (this.receivedStructs.get(i).value.compareToIgnoreCase(str) == 0) {
                            found = this.receivedStructs.remove(i);
                            break;
                        }
                    }
                    if (this.receivedStructs.size() > 1) {
                        for (int i = 0; i < this.receivedStructs.size(); i++) {
                            TaggedValue entry = this.receivedStructs.get(i);
                        }
                    }
                }
                if (found != null) {
                    // A match wins over a pending error, because lastError is cleared along with
                    // the empty-id structs.
                    clearEmptyStructs();
                    return found;
                }
                RemoteConnectionException lastError = getLastError();
                if (lastError != null) {
                    clearEmptyStructs();
                    throw lastError;
                }
                if (isConnectionLost()) {
                    throw new RemoteConnectionException("[TRunRemoteClientConnection:receiveStruct] Brak połączenia z zasobem zdalnym [locConnectionLostSignaled is TRUE]");
                }
                try {
                    Thread.sleep(10L);
                } catch (InterruptedException unused) {
                    throw new RemoteConnectionException("[TRunRemoteClientConnection:receiveStruct] Przerwanie w trakcie funkcji Thread.sleep]");
                }
            }
        } catch (Throwable th) {
            // Checked exceptions, including RemoteConnectionException, leave through
            // rethrowUnchecked, so this method declares none.
            throw rethrowUnchecked(th);
        }
    }

    /**
     * Drops every pending packet whose id matches, ignoring case, so it is no longer timed.
     */
    public final synchronized void removePending(final String str) {
        for (int size = this.pendingPackets.size() - 1; size >= 0; size--) {
            if (this.pendingPackets.get(size).packetId.compareToIgnoreCase(str) == 0) {
                this.pendingPackets.remove(size);
            }
        }
    }

    /**
     * Takes the next id under the monitor, so concurrent callers get distinct ids. It then clears
     * stale errors and empty structs and queues the struct for run to send; the returned id is
     * what receiveStruct waits for.
     */
    public final String sendRequest(ValueMap valueMap, String str) {
        String l;
        synchronized (this) {
            l = new Long(this.requestCounter).toString();
            this.requestCounter++;
        }
        clearEmptyStructs();
        enqueueRequest(str, valueMap, false, l);
        return new String(l);
    }

    /**
     * Round trip on the caller's thread; the reply is matched to the request only by id.
     */
    public final TaggedValue sendAndReceive(ValueMap valueMap, String str) {
        return receiveStruct(sendRequest(valueMap, str));
    }

    /**
     * Loop body of the connection thread; it returns once stop has been called, which is checked
     * at the top of each pass.
     */
    @Override
    public final void run() {
        while (true) {
            boolean isStopped;
            synchronized (this) {
                isStopped = this.stopped;
            }
            if (isStopped) {
                return;
            }
            try {
                // The waiter flag is set before the thread starts, so later passes do not start
                // another packet-waiting thread.
                if (!isWaiterStarted()) {
                    Runnable callbackRunnable = new CallbackRunnable(28, this);
                    setWaiterStarted(true);
                    Thread thread = new Thread(callbackRunnable, "PacketWaiting - RemoteResourcesClient");
                    thread.setDaemon(true);
                    thread.start();
                }
                PendingPacket pollOutgoing = pollOutgoing();
                if (pollOutgoing != null) {
                    try {
                        System.currentTimeMillis();
                        syncPoint();
                        this.channel.writePacket(pollOutgoing.struct, pollOutgoing.desc, pollOutgoing.packetId);
                        syncPoint();
                        // Only packets queued with awaitReply false are timestamped and tracked in
                        // pendingPackets; every enqueueRequest call in this class passes false.
                        if (!pollOutgoing.awaitReply) {
                            pollOutgoing.timestamp = System.currentTimeMillis();
                            synchronized (this) {
                                this.pendingPackets.add(pollOutgoing);
                            }
                        }
                    } catch (RemoteConnectionException e) {
                        // A failed write becomes lastError, which ends any receiveStruct wait; the
                        // packet is not queued again.
                        setLastError(e);
                    }
                }
                // Idle handling uses a fixed 60 s rather than timeoutMs. The first idle period
                // sends a keep-alive and restarts the clock; if a second one passes before
                // checkConnection clears keepAliveSent, the connection is flagged lost. Example:
                // last activity at 0 s gives a keep-alive just after 60 s and loss just after 120
                // s.
                if (System.currentTimeMillis() - this.lastActivityTime > 60000) {
                    if (this.keepAliveSent) {
                        // The watcher hears of the loss only on the change from connected to lost.
                        if (this.watcher != null && !isConnectionLost()) {
                            this.watcher.onConnectionLost();
                        }
                        setConnectionLost(true);
                    } else {
                        try {
                            int defaultType = ResourceHelper.DEFAULT_TYPE;
                            ValueMap valueMap = new ValueMap();
                            valueMap.putString("Id", Long.toString(System.currentTimeMillis()));
                            this.keepAliveSent = true;
                            this.lastActivityTime = System.currentTimeMillis();
                            // The keep-alive carries the current time as Id and is written
                            // directly with an empty packet id; a failed write is ignored, and the
                            // keep-alive still counts as sent.
                            this.channel.writePacket(valueMap, ResourceHelper.typeName(3), "");
                        } catch (Exception unused) {
                        }
                    }
                }
                checkTimeouts();
            } catch (RuntimeException e2) {
                e2.printStackTrace();
            }
            try {
                Thread.sleep(10L);
            } catch (InterruptedException unused2) {
                // An interrupt during the pause stops the loop at its next pass.
                stop();
            }
        }
    }

    public final synchronized void stop() {
        this.stopped = true;
    }

    public final synchronized void setWaiterStarted(boolean started) {
        this.packetWaiterStarted = started;
    }

    // takes and releases the monitor around a packet write
    public final synchronized void syncPoint() {
    }

    public final synchronized void setConnectionLost(boolean lost) {
        this.connectionLost = lost;
    }

    /**
     * Queues a packet with timestamp 0 for run and clears lastError; run stamps the real send time
     * when it writes the packet.
     */
    public final synchronized void enqueueRequest(String str, ValueMap valueMap, boolean awaitReply, String str2) {
        PendingPacket pendingPacket = new PendingPacket();
        pendingPacket.timestamp = 0L;
        pendingPacket.desc = str;
        pendingPacket.struct = valueMap;
        pendingPacket.awaitReply = awaitReply;
        pendingPacket.packetId = str2;
        this.outgoingQueue.add(pendingPacket);
        setLastError(null);
    }

    public final synchronized void setLastError(RemoteConnectionException remoteConnectionException) {
        this.lastError = remoteConnectionException;
    }

    /**
     * With answered true, the pending packets that share the struct's id are dropped as well.
     */
    public final synchronized void storeReceived(TaggedValue taggedValue, boolean answered) {
        this.receivedStructs.add(taggedValue);
        if (answered) {
            removePending(taggedValue.value);
        }
    }

    /**
     * Expires each pending packet older than timeoutMs - 100 ms (59900 ms for the 60000 default)
     * and sets lastError for it. When several expire in one pass, the error left is the one for
     * the packet nearest the start of the list.
     */
    public final synchronized void checkTimeouts() {
        for (int size = this.pendingPackets.size() - 1; size >= 0; size--) {
            PendingPacket pendingPacket = this.pendingPackets.get(size);
            if (System.currentTimeMillis() - pendingPacket.timestamp > this.timeoutMs - 100) {
                setLastError(new RemoteConnectionException("Upłynął czas oczekiwania na dane [packetDesc:" + pendingPacket.desc + " i packetId: " + pendingPacket.packetId + "]: " + this.timeoutMs + " ms."));
                this.pendingPackets.remove(size);
            }
        }
    }

    // rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
