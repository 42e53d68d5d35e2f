/*
 * Reads carriage-return-terminated lines from a serial link for a BarcodeReader on its own thread.
 * The constructor parses the port specification, which opens the link, and then starts the thread.
 * Each pass writes the idle or active byte sequence and sets RTS according to whether the reader
 * has pending activities. It then waits up to the session timeout for a first byte, gathers the
 * rest with a 100 timeout until '\r', and enqueues the line. The link is closed when a stop is
 * requested or an InternalException occurs.
 */
package unnamed;

public final class LineReaderThread extends Thread 
{
    public final ReaderConfig session;
    /**
     * Checked through the synchronized getter only after each read attempt, so a stop can lag by
     * up to the session timeout plus one line.
     */
    public boolean stopRequested = false;
    public final BarcodeReader reader;
    public String lineBuffer = "";

    public LineReaderThread(BarcodeReader barcodeReader, ReaderConfig config, String s)
    {
        super();

        this.reader = barcodeReader;
        this.session = config;

        ((SerialPortOpener)this.session.link).parseConfig(this.session.portSpec);
        this.setName(s);
        super.start();
    }

    public final synchronized boolean isStopRequested() {
        return this.stopRequested;
    }

    @Override
    public final void run() 
    {
        try {
            while (true) {
                // Drops a partial line left when an earlier read timed out before '\r'.
                if (this.lineBuffer.length() != 0) {
                    this.lineBuffer = "";
                }

                boolean activitiesEmpty;
                BarcodeReader locked = reader;
                synchronized (locked) {
                    activitiesEmpty = locked.activities.isEmpty();
                }

                // send the idle or active sequence depending on pending activities
                ReaderConfig session;
                if (activitiesEmpty) {
                    session = this.session;

                    if (session.idleSequence.length != 0) {
                        for (byte b : session.idleSequence) {
                            this.session.link.writeByte(b);
                        }
                    }

                    session = this.session;
                    if (session.controlLineEnabled) {
                        this.session.link.setRts(false);
                    }
                }
                else {
                    session = this.session;
                    if (session.activeSequence.length != 0) {
                        for (byte b : session.activeSequence) {
                            this.session.link.writeByte(b);
                        }
                    }

                    if (this.session.controlLineEnabled) {
                        this.session.link.setRts(true);
                    }
                }

                session = this.session;

                session.link.setTimeout(session.timeout);

                // A readCount() of zero after get() means nothing arrived within the timeout, so
                // the pass goes straight to the stop check.
                byte c = this.session.link.get();
                if (this.session.link.readCount() != 0) {
                    lineBuffer = lineBuffer + (char) c;

                    this.session.link.setTimeout(100);
                    while (true) {
                        byte ch = this.session.link.get();

                        if (this.session.link.readCount() != 0) {
                            if (ch == '\r') {
                                // The '\r' itself is never appended, so enqueued lines carry no
                                // terminator.
                                BarcodeReader.enqueue(reader, this.lineBuffer);
                                break;
                            } else {
                                this.lineBuffer += (char) ch;
                            }
                        }

                        if (this.session.link.readCount() == 0) {
                            break;
                        }
                    }
                }

                if (this.isStopRequested()) {
                    this.session.link.close();
                    break;
                }
            }
        }
        catch (InternalException e) {
            this.session.link.close();
            e.printStackTrace();
        }
    }
}
