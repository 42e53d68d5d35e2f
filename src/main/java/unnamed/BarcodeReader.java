/*
 * Manages barcode reader threads in one of two modes, chosen by the constructor. Mode 0 uses
 * LineReaderThread workers and keeps an ArrayList in logger. Any other mode value uses
 * BarcodeReaderThread workers and logs through a Logger2. start creates one control thread and one
 * worker per config. disconnect stops the workers first and then the control thread. Registered
 * activities, the pending queue and lastValue are shared state. The synchronized instance methods
 * and the static helpers all guard this state with the same monitor, the BarcodeReader object
 * itself.
 */
package unnamed;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.logging.Level;

import pl.com.galnolix.android.inventapp.ui.document.DocumentEditActivity;

/*
  Implementacja komponentu obsługi czytnika kodów kreskowych
*/
public final class BarcodeReader implements BarcodeDevice
{
  //  Zmienne instancyjne

  public final int        mode;  // 0 - TBarcodeReader, 1 - TBarcodeReaderSSI
  /**
   * Guarded by this object's monitor. Add, remove and clear are synchronized, and the static
   * notify helpers lock the same instance.
   */
  public final ArrayList  activities;  // odbiorcy odczytanych kodów
  /**
   * FIFO queue of codes: enqueue appends at the tail and poll removes from the head.
   */
  public final LinkedList pending;     // odczytane kody kreskowe
  /**
   * In mode 0 this is the ArrayList that dispatchListeners casts. In mode 1 it is the Logger2 cast
   * in start and disconnect.
   */
  public final Object     logger;  // lista w trybie 0, logger w trybie 1
  /**
   * The ListenersThread created by start; shutdown joins it and resets it to null.
   */
  public Thread           controlThread;  // wątek kontrolny
  /**
   * Starts as "" and is overwritten with every code passed to enqueue or enqueueSsi.
   */
  public String           lastValue;  // ostatni stwierdzony odczyt
  /**
   * One entry per reader; when it is null or empty, start returns without creating threads.
   */
  public ReaderConfig[]   configs;  // parametry czytników
  /**
   * Parallel to configs: slot i holds the thread for configs[i]. Shutdown nulls a slot after
   * joining it, so a second shutdown skips it.
   */
  public Thread[]         workers;  // wątki robocze

  //  Konstruktory

  public BarcodeReader( ReaderConfig[] configs )
  { mode = 0;
    activities = new ArrayList();
    pending = new LinkedList();
    logger = new ArrayList();
    controlThread = null;
    lastValue = "";
    this.configs = configs;
    // Sized from configs.length, so a null configs array fails here with NullPointerException.
    this.workers = new LineReaderThread[ configs.length ];
  }

  public BarcodeReader( ReaderConfig[] configs, Logger2 logger )
  { mode = 1;
    this.configs = null;
    activities = new ArrayList();
    pending = new LinkedList();
    workers = null;
    controlThread = null;
    lastValue = "";
    this.logger = logger;
    this.configs = configs;
    // Mode 1 fills the same shared structures, but keeps the given Logger2 and reserves
    // BarcodeReaderThread slots.
    this.workers = new BarcodeReaderThread[ configs.length ];
  }

  //  Metody udostępnione na zewnątrz pakietu

  @Override
  public void disconnect()
  {
    switch( mode )
    { case 0:
        stopThreads();
        return;
      default:
      { ( ( Logger2 ) logger ).log( Level.FINER, "Disconnect" );
        for( int i = 0; i < workers.length; i++ )
         if( workers[ i ] != null )
           try
           { BarcodeReaderThread worker = ( BarcodeReaderThread ) workers[ i ];
             // The stop flag is set while holding the worker's monitor, and join then blocks until
             // that thread ends. If join is interrupted, the slot keeps its thread and the loop
             // moves on to the next worker.
             synchronized( worker ) { worker.stopped = true; }
             workers[ i ].join();
             workers[ i ] = null;
           }
           catch( InterruptedException e ) {}
        try
        { if( controlThread != null )
          { ( ( ListenersThread ) controlThread ).onInterrupted();
            controlThread.join();
            controlThread = null;
          }
        }
          catch( InterruptedException e ) {}
        return;
      }
    }
  }

  @Override
  public void start() throws ReaderException
  {
    switch( mode )
    { case 0:
        if( configs == null || configs.length == 0 ) return;  // bez czytnika
        controlThread = new ListenersThread( this );
        for( int i = 0; i < configs.length; i++ )
          try
          { if( false ) throw ( InternalException ) null;
            // The thread name carries the index. If creation fails, the workers built so far stay
            // in the array, so disconnect can still stop them.
            workers[ i ] = new LineReaderThread( this, configs[ i ], "TBarcodeReader.TComThread(" + i + ")" );
          }
            catch( InternalException e ) { throw new ReaderException( "Błąd podczas otwierania połączenia RS-232 z czytnikiem kodów kreskowych", e ); }
        return;
      default:
        if( configs == null || configs.length == 0 ) return;  // bez czytnika
        ( ( Logger2 ) logger ).log( Level.FINER, "Connect" );
        // Mode 1 builds the control thread through a different constructor than mode 0.
        controlThread = new ListenersThread( this, ( byte ) 0 );
        for( int i = 0; i < configs.length; i++ )
          try { workers[ i ] = new BarcodeReaderThread( this, configs[ i ], "TBarcodeReaderSSI.TComThread(" + i + ")" ); }
            catch( InternalException e ) { throw new ReaderException( "Błąd podczas otwierania połączenia RS-232 z czytnikiem kodów kreskowych", e ); }
        return;
    }
  }

  @Override
  public void attachActivity( DocumentEditActivity activity )
  { switch( mode )
    { case 0: addActivity( activity ); return;
      default: addActivitySsi( activity ); return;
    }
  }

  @Override
  public void detachActivity( DocumentEditActivity activity )
  { switch( mode )
    { case 0: removeActivity( activity ); return;
      default: removeActivitySsi( activity ); return;
    }
  }

  /**
   * Clears every attached activity in both modes; reader threads keep running until disconnect.
   */
  @Override
  public void release()
  { switch( mode )
    { case 0: clearActivities(); return;
      default: clearActivitiesSsi(); return;
    }
  }

  //  Metody prywatne

  private final synchronized void addActivity( DocumentEditActivity activity ) { if( !activities.contains( activity ) ) activities.add( activity ); }
  /**
   * Unlike addActivity, this does no contains check. Attaching the same activity twice lists it
   * twice, so it receives each message twice, and one detach removes only the first occurrence.
   */
  private final synchronized void addActivitySsi( DocumentEditActivity activity ) { activities.add( activity ); }
  private final synchronized void clearActivities() { activities.clear(); }
  private final synchronized void clearActivitiesSsi() { activities.clear(); }
  private final synchronized void removeActivity( DocumentEditActivity activity ) { activities.remove( activity ); }
  private final synchronized void removeActivitySsi( DocumentEditActivity activity ) { activities.remove( activity ); }

  private final void stopThreads()
  {
    //  Zatrzymuje wątki czytników RS-232

    for( int i = 0; i < workers.length; i++ )
     if( workers[ i ] != null )
       try
       { LineReaderThread worker = ( LineReaderThread ) workers[ i ];
         // Mode 0 signals its workers through stopRequested, while mode 1 uses stopped.
         synchronized( worker ) { worker.stopRequested = true; }
         workers[ i ].join();
         workers[ i ] = null;
       }
       catch( InterruptedException e ) {}

    //  Zatrzymanie wątku kontrolnego

    try
    { if( controlThread != null )
      { ( ( ListenersThread ) controlThread ).onInterrupted();
        controlThread.join();
        controlThread = null;
      }
    }
      catch( InterruptedException e ) {}
  }

  //  Metody statyczne pomocnicze tego komponentu

  public static void enqueue( BarcodeReader owner, String code )
  { synchronized( owner )
    { if( code.compareTo( owner.lastValue ) == 0 ) owner.pending.addLast( code );
      else owner.pending.addLast( code );
      long stamp = System.currentTimeMillis();
      // Recorded after the append, so lastValue matches the most recently queued code.
      owner.lastValue = code;
      int size = owner.pending.size();
    }
  }

  /**
   * Behaves like enqueue: it appends the code to pending and stores it in lastValue, all under the
   * owner's monitor.
   */
  public static void enqueueSsi( BarcodeReader owner, String code )
  { synchronized( owner )
    { if( code.compareTo( owner.lastValue ) == 0 ) owner.pending.addLast( code );
      else owner.pending.addLast( code );
      long stamp = System.currentTimeMillis();
      owner.lastValue = code;
    }
  }

  /**
   * Locks the owner and inspects the list held in logger; when that list is empty, it returns
   * without effect.
   */
  public static void dispatchListeners( BarcodeReader owner )
  { synchronized( owner )
    { ArrayList removed = new ArrayList();
      ArrayList listeners = ( ArrayList ) owner.logger;
      if( listeners.size() > 0 )
      { if( listeners.get( 0 ) == null )
        { throw null;
        }
        throw new ClassCastException();
      }
      if( removed.size() > 0 )
      { if( removed.get( 0 ) == null )
        { ( ( ArrayList ) owner.logger ).remove( null );
          throw null;
        }
        throw new ClassCastException();
      }
    }
  }

  /**
   * Returns "" when nothing is queued; otherwise it removes and returns the oldest code.
   */
  public static String poll( BarcodeReader owner )
  { synchronized( owner )
    { if( owner.pending.size() == 0 ) return "";
      String result = ( String ) owner.pending.getFirst(); owner.pending.removeFirst(); return result;
    }
  }

  public static String pollSsi( BarcodeReader owner )
  { synchronized( owner )
    { if( owner.pending.size() == 0 ) return "";
      String result = ( String ) owner.pending.getFirst(); owner.pending.removeFirst(); return result;
    }
  }

  /**
   * Posts under the owner's lock, so attach and detach wait until dispatch ends. An exception from
   * one activity propagates and skips the rest.
   */
  public static void notifyActivities( BarcodeReader owner, String message )
  { synchronized( owner )
    { ArrayList activities = owner.activities;
      int size = activities.size();
      for( int i = 0; i < size; i++ )
      { DocumentEditActivity activity = ( DocumentEditActivity ) activities.get( i );
        activity.postUiMessage( message );
      }
    }
  }

  /**
   * Catches any Throwable per activity and prints its stack trace, so one failing activity does
   * not stop delivery to the others.
   */
  public static void notifyActivitiesSafely( BarcodeReader owner, String message )
  { synchronized( owner )
    { ArrayList activities = owner.activities;
      int size = activities.size();
      for( int i = 0; i < size; i++ )
      { DocumentEditActivity activity = ( DocumentEditActivity ) activities.get( i );
        try { activity.postUiMessage( message ); }
          catch( Throwable ignore ) { ignore.printStackTrace(); }
      }
    }
  }
}
