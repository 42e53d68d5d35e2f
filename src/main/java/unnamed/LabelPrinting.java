/*
 * Builds label data for products and sends it to printers by two routes. One route talks to a
 * label server over a PrintConnection using JSON requests. The other renders a label template file
 * through a PrinterDriver and LabelRenderer. The product-label paths first turn products into
 * OrderItem requests carrying statuses 2 and 4 and ask the app to resolve prices; on any failure
 * they offer to build price lists instead. Server sends poll the server status for up to 10
 * seconds before sending, and always disconnect in a finally. Lookup helpers log database errors
 * and fall back to an empty string or the raw code.
 */
package unnamed;

import pl.com.galnolix.android.inventapp.R;

import android.app.Activity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.logging.Level;

import org.json.JSONObject;

import pl.com.galnolix.android.inventapp.main.TAppInvent;

/**
 * Holds only static methods; being abstract, it cannot be instantiated.
 */
public abstract class LabelPrinting {
    /**
     * Entry point that takes "address:port" as one string, turns it into a host and a numeric
     * port, and delegates to printLabel.
     */
    public static void printLabelToAddress(LabelItem labelItem, CustomerTracker nameLookup, String host, Logger2 logger, ProgressListener progressListener) throws Exception {
        // A host with no ':' part yields a one-element array, so reading index 1 below fails and
        // is reported as a bad server address.
        String[] hostAndPort = ThreadUtil.split(host, ":");

        String address;
        String portText;
        try {
            address = hostAndPort[0];
            portText = hostAndPort[1];
        } catch (ArrayIndexOutOfBoundsException exception) {
            // The rethrown exception carries only the localized message; the original exception is
            // not attached as its cause.
            throw new ArrayIndexOutOfBoundsException(InventApp.app.getApplicationContext().getString(R.string.ZLE_PODANY_ADRES_SERWERA));
        }

        int port = 9999;
        try {
            port = Integer.parseInt(portText);
        } catch (RuntimeException e) {
            // port nie jest liczbą - zostaje domyślny
        }

        // Any ArrayIndexOutOfBoundsException escaping printLabel, not only one from parsing, is
        // reported with the same bad-address message.
        try {
            printLabel(labelItem, nameLookup, address, port, logger, progressListener);
        } catch (ArrayIndexOutOfBoundsException exception) {
            throw new ArrayIndexOutOfBoundsException(InventApp.app.getApplicationContext().getString(R.string.ZLE_PODANY_ADRES_SERWERA));
        }
    }

    /**
     * Resolves prices for one product, builds its ProductRecord, then connects to the label server
     * and sends labelItem.quantity copies. It returns quietly without printing if price resolution
     * fails and the user declines the fallback.
     */
    public static void printLabel(LabelItem labelItem, CustomerTracker nameLookup, String host, int port, Logger2 logger, ProgressListener progressListener) throws Exception {
        logger.logMessage(Level.INFO, InventApp.app.getApplicationContext().getString(R.string.PODGLAD_ETYKIETY));

        Product product = labelItem.product;
        // A mutable ArrayList is built because buildOrderItems takes an ArrayList; the single
        // element is the label's product.
        ArrayList<Product> productList = new ArrayList<>(Collections.singletonList(product));

        // Can be empty when the product's externalId is empty, since buildOrderItems skips such
        // products.
        ArrayList<OrderItem> orderItems = buildOrderItems(productList);
        ArrayList<OrderItem> orderItems2;

        // A Throwable from either resolveProducts or applyPriceValues sends control to the
        // fallback dialog below.
        try {
            orderItems2 = ((TAppInvent) InventApp.app).resolveProducts(orderItems, progressListener);
            ((TAppInvent) InventApp.app).applyPriceValues(new ArrayList<>(Collections.singletonList(product)), orderItems2, defaultOrderStates());
        } catch (Throwable e) {
            // Any answer other than YES ends the method without printing and without an error.
            if (TAppInvent.notifier.showQuestionText(progressListener.getActivity(), InventApp.app.getApplicationContext().getString(R.string.BRAK_DANYCH_CENOWYCH), InventApp.app.getApplicationContext().getString(R.string.CZY_BUDOWAC_NA_PODSTAWIE_ZADEFINIOWANYCH), false) != DialogResult2.YES) {
                return;
            }
            progressListener.onMessage(InventApp.app.getApplicationContext().getString(R.string.TWORZENIE_CENNIKA));
            // Fallback price lists are built from the product itself, asking for the same statuses
            // 2 and 4.
            orderItems2 = ((TAppInvent) InventApp.app).buildPriceLists(new ArrayList<>(Collections.singletonList(product)), defaultOrderStates());
        }

        // Only the first resolved item is used; when none came back, null is passed and
        // buildLabelData derives promo prices from the product's own prices.
        ProductRecord productRecord = buildLabelData(product, nameLookup, orderItems2.isEmpty() ? null : orderItems2.get(0));

        PrintConnection printConnection = new PrintConnection(host, port, logger);
        // The ImportLogger wraps this connection and logger; sendLabels reads the status,
        // connection and logger through it.
        ImportLogger importLogger = new ImportLogger(10, printConnection, logger);

        try {
            progressListener.onMessage(InventApp.app.getApplicationContext().getString(R.string.LACZENIE_Z_DRUKARKA_ETYKIET));
            // connect is inside the try, so the finally still calls disconnect when connecting
            // fails.
            printConnection.connect();

            progressListener.onMessage(InventApp.app.getApplicationContext().getString(R.string.PRZETWARZANIE_ETYKIET));
            sendLabels(logger, productRecord, labelItem.quantity, importLogger);

            logger.logMessage(Level.INFO, InventApp.app.getApplicationContext().getString(R.string.ZAKONCZONO_WYSYLANIE_RZADANIA));
        } catch (Throwable e) {
            // Every failure is logged once here and then rethrown as a plain Exception with the
            // same message and the original as cause.
            logger.logError(Level.SEVERE, e.getMessage(), e);
            throw new Exception(e.getMessage(), e);
        } finally {
            progressListener.onMessage(InventApp.app.getApplicationContext().getString(R.string.ROZLACZANIE_Z_DRUKARKA_ETYKIET));
            printConnection.disconnect();
        }
    }

    /**
     * Prints a batch through a local printer driver using a template from the app's "labels"
     * folder. Returns false only when price resolution fails and the user declines the fallback;
     * otherwise returns true after every item has been handed to the renderer.
     */
    public static boolean printBatchLabelsFromFile(Activity activity, ArrayList<LabelItem> labelItems, CustomerTracker nameLookup, LabelJob labelJob, ProgressListener progressListener) throws Exception {
        String labelFilename = labelJob.fileName;
        ConnectionType outputType = labelJob.connectionType;

        // Stops before any price lookup or connection when no template name was given.
        if (labelFilename.isEmpty()) {
            throw new Exception(InventApp.app.getApplicationContext().getString(R.string.NIE_PRZEKAZANO_NAZWY_PLIKU));
        }

        ArrayList<Product> products = new ArrayList<>();
        for(LabelItem li : labelItems)
            products.add(li.product);

        // Products without an externalId get no OrderItem, so their labels are later printed with
        // a null price item.
        ArrayList<OrderItem> itemStates = buildOrderItems(products);
        ArrayList<OrderItem> itemPrices;

        try {
            itemPrices = ((TAppInvent) InventApp.app).resolveProducts(itemStates, progressListener);
            ((TAppInvent) InventApp.app).applyPriceValues(products, itemPrices, defaultOrderStates());
        } catch (Throwable e) {
            if (TAppInvent.notifier.showQuestionText(progressListener.getActivity(), InventApp.app.getApplicationContext().getString(R.string.BRAK_DANYCH_CENOWYCH), InventApp.app.getApplicationContext().getString(R.string.CZY_BUDOWAC_NA_PODSTAWIE_ZADEFINIOWANYCH), false) != DialogResult2.YES) {
                return false;
            }
            progressListener.onMessage(InventApp.app.getApplicationContext().getString(R.string.TWORZENIE_CENNIKA));
            itemPrices = ((TAppInvent) InventApp.app).buildPriceLists(products, defaultOrderStates());
        }

        // The template path is the app's private files directory plus "/labels/" plus the job's
        // file name.
        FileHandle labelHandle = PathUtils.load(activity.getFilesDir().getPath() + "/labels/" + labelFilename);

        // The driver kind is chosen by PrinterFactory from the job.
        PrinterDriver driver = PrinterFactory.create(activity, labelJob);

        progressListener.onMessage(InventApp.app.getApplicationContext().getString(R.string.LACZENIE_Z_DRUKARKA, outputType.name));
        // openConnection runs before the try, so if it throws, closeConnection below is not
        // reached.
        driver.openConnection();

        try {
            LabelRenderer drawer = new LabelRenderer(driver, labelJob, activity, labelHandle);

            for(int i = 0; i < labelItems.size(); i++) {
                // The progress message shows a 1-based label number.
                progressListener.onMessage(InventApp.app.getApplicationContext().getString(R.string.PRZETWARZANIE_ETYKIETY, i+1));

                LabelItem labelItem = labelItems.get(i);
                Product product = labelItem.product;
                // Items are matched by product id rather than by position, because buildOrderItems
                // drops products with an empty externalId and the lists then no longer line up.
                OrderItem itemStatus = LabelPrinting.findItemByIndex(product.externalId, itemPrices);

                LabelParams labelParams = new LabelParams(product, nameLookup, itemStatus);
                // The item's quantity is passed as the count to print for this label.
                drawer.print(labelParams, labelItem.quantity);

                InventApp.logger.logMessage(Level.INFO, InventApp.app.getApplicationContext().getString(R.string.ETYKIETA_WYSLANO, labelItem.product.name, labelJob.printerId));
            }

            // wysyłka zaległości
            ArrayList labelQueue = (ArrayList) drawer.queue;
            // When more than one label is grouped per print and some are still queued, the queue
            // is padded with nulls up to that group size and flushed. For example, with labelCount
            // 3 and one leftover, two nulls are added and the three entries are flushed.
            int x = drawer.job.labelCount;
            if(x > 1 && !labelQueue.isEmpty()) {
                while(labelQueue.size() < x)
                    labelQueue.add(null);
                drawer.flush();
            }
        } finally {
            // Runs even when rendering throws, so the driver connection opened above is always
            // closed.
            progressListener.onMessage(InventApp.app.getApplicationContext().getString(R.string.ROZLACZENIE_Z_DRUKARKA, outputType.name));
            driver.closeConnection();
        }

        return true;
    }

    /**
     * Prints a template file that needs no product or price data; field values come from a
     * ProductLabelResolver, and labelJob.labelCount is passed as the count. A null or empty file
     * name is rejected before anything is opened.
     */
    public static void printSingleLabelFromFile(Activity activity, LabelJob labelJob, ProgressListener progressListener) throws Exception {
        String labelFilename = labelJob.fileName;
        ConnectionType outputType = labelJob.connectionType;

        if (labelFilename == null || labelFilename.isEmpty()) {
            throw new Exception(InventApp.app.getApplicationContext().getString(R.string.NIE_PRZEKAZANO_NAZWY_PLIKU));
        }

        FileHandle labelHandle = PathUtils.load(activity.getFilesDir().getPath() + "/labels/" + labelFilename);

        PrinterDriver driver = PrinterFactory.create(activity, labelJob);

        progressListener.onMessage(InventApp.app.getApplicationContext().getString(R.string.LACZENIE_Z_DRUKARKA, outputType.name));
        // As in the batch method, a failure to open leaves nothing to close, since the try starts
        // after this call.
        driver.openConnection();

        try {
            progressListener.onMessage(InventApp.app.getApplicationContext().getString(R.string.PRZETWARZANIE_ETYKIETY, 1));
            (new LabelRenderer(driver, labelJob, activity, labelHandle)).print(new ProductLabelResolver(), labelJob.labelCount);
            // A second ProductLabelResolver is created only to get the product-name field for the
            // log line.
            InventApp.logger.logMessage(Level.INFO, InventApp.app.getApplicationContext().getString(R.string.ETYKIETA_WYSLANO, new ProductLabelResolver().resolve(ReferenceField.REF_NAZWA_TOWARU), labelJob.printerId));
        } finally {
            progressListener.onMessage(InventApp.app.getApplicationContext().getString(R.string.ROZLACZENIE_Z_DRUKARKA, outputType.name));
            driver.closeConnection();
        }
    }

    /**
     * Same address parsing as printLabelToAddress, including the 9999 default port. It returns
     * printLabelBatch's result, so false means the user declined the price fallback.
     */
    public static boolean printLabelBatchToAddress(ArrayList<LabelItem> labelItems, CustomerTracker nameLookup, String serverAddress, Logger2 logger2, ProgressListener progressListener) throws Exception {
        String[] url = ThreadUtil.split(serverAddress, ":");

        String address;
        String portText;
        try {
            address = url[0];
            portText = url[1];
        } catch (ArrayIndexOutOfBoundsException exception) {
            throw new ArrayIndexOutOfBoundsException(InventApp.app.getApplicationContext().getString(R.string.ZLE_PODANY_ADRES_SERWERA));
        }

        int port = 9999;
        try {
            port = Integer.parseInt(portText);
        } catch (RuntimeException e) {
            // port nie jest liczbą - zostaje domyślny
        }

        try {
            return printLabelBatch(labelItems, nameLookup, address, port, logger2, progressListener);
        } catch (ArrayIndexOutOfBoundsException exception) {
            throw new ArrayIndexOutOfBoundsException(InventApp.app.getApplicationContext().getString(R.string.ZLE_PODANY_ADRES_SERWERA));
        }
    }

    /**
     * Same address parsing again, then asks the label server to print what it has already
     * received.
     */
    public static void runPrintJobToAddress(String serverAddress, Logger2 logger2, ProgressListener progressListener) throws Exception {
        String[] url = ThreadUtil.split(serverAddress, ":");

        String address;
        String portText;
        try {
            address = url[0];
            portText = url[1];
        } catch (ArrayIndexOutOfBoundsException exception) {
            throw new ArrayIndexOutOfBoundsException(InventApp.app.getApplicationContext().getString(R.string.ZLE_PODANY_ADRES_SERWERA));
        }

        int port = 9999;
        try {
            port = Integer.parseInt(portText);
        } catch (RuntimeException e) {
            // port nie jest liczbą - zostaje domyślny
        }

        try {
            runPrintJob(address, port, logger2, progressListener);
        } catch (ArrayIndexOutOfBoundsException exception) {
            throw new ArrayIndexOutOfBoundsException(InventApp.app.getApplicationContext().getString(R.string.ZLE_PODANY_ADRES_SERWERA));
        }
    }

    /**
     * Polls importLogger.readStatus for up to 10 000 ms. As soon as the error, warning and busy
     * texts are all empty, it sends {"order":"drukuj"} and returns. If that never happens within
     * the time limit, it throws a localized message with the recorded status appended.
     */
    public static void waitForPrintJob(Logger2 logger, ImportLogger importLogger) throws Exception {
        long startTime = System.currentTimeMillis();

        boolean waitingMessage = false;
        ServerStatus lastStatus = null;

        while(System.currentTimeMillis() - startTime < 10000) {
            ServerStatus serverStatus = importLogger.readStatus();
            // A status counts as clear only when all three texts are empty; a busy server is
            // retried.
            if(serverStatus.error.length() == 0 && serverStatus.warning.length() == 0 && serverStatus.busy.length() == 0) {
                // From here on, the logger held by the ImportLogger replaces the one passed in.
                logger = (Logger2) importLogger.logger;
                logger.logMessage(Level.FINEST, "Wysyłanie rozkazu wydruku.");

                try {
                    // polecenie
                    JSONObject order = new JSONObject();
                    order.put("order", "drukuj");

                    PrintConnection printConnection = (PrintConnection) importLogger.connection;
                    printConnection.sendOrder(order);
                    // Returns after sending the order, without waiting for a reply.
                    return;
                } catch (Throwable exception) {
                    logger.logError(Level.SEVERE, "Błąd podczas wysyłania rozkazu drukowania.", exception);
                    throw new Exception("Błąd podczas wysyłania rozkazu drukowania.", exception);
                }
            }

            // Only the first non-clear status is logged and kept, so lastStatus holds that first
            // status, not the latest one.
            if(!waitingMessage) {
                logger.logMessage(Level.WARNING, serverStatus.toString());
                lastStatus = serverStatus;
                waitingMessage = true;
            }

            // About 100 reads fit in the 10 second window, fewer when readStatus itself is slow.
            ThreadUtil.sleep(100);
        }

        // The result reads, for example, "message:\n<status>." when a busy status was seen, and
        // just "message." when lastStatus is null.
        StringBuilder builder = new StringBuilder(InventApp.app.getApplicationContext().getString(R.string.NIE_MOZNA_WYSLAC_RZADANIA_DRUKOWANIA));
        if(lastStatus != null) {
            builder.append(":\n");
            builder.append(lastStatus.toString());
        }
        builder.append(".");

        throw new Exception(builder.toString());
    }

    /**
     * Opens one connection, waits for a clear status, sends the print order, and always
     * disconnects in the finally. Every error comes back wrapped in a plain Exception.
     */
    public static void runPrintJob(String host, int port, Logger2 logger, ProgressListener progressListener) throws Exception {
        logger.logMessage(Level.INFO, InventApp.app.getApplicationContext().getString(R.string.WYSYLANIE_RZADANIA_WYDRUKU));

        PrintConnection printConnection = new PrintConnection(host, port, logger);
        ImportLogger importLogger = new ImportLogger(10, printConnection, logger);

        try {
            printConnection.connect();

            progressListener.onMessage(InventApp.app.getApplicationContext().getString(R.string.ZLECONE_WYDRUKOWANIE_ODBIORCY));
            waitForPrintJob(logger, importLogger);
            logger.logMessage(Level.INFO, InventApp.app.getApplicationContext().getString(R.string.ZAKONCZONO_WYSYLANIE_RZADANIA_WYDRUKU));
        } catch (Throwable e) {
            logger.logError(Level.SEVERE, e.getMessage(), e);
            throw new Exception(e.getMessage(), e);
        } finally {
            progressListener.onMessage(InventApp.app.getApplicationContext().getString(R.string.ROZLACZANIE_Z_DRUKARKA_ETYKIET));
            printConnection.disconnect();
        }
    }

    /**
     * Same price resolution as printLabel, but for several products. Each label then gets its own
     * connection, opened and closed around a single sendLabels call. An error on one label stops
     * the loop, and labels already sent stay sent.
     */
    public static boolean printLabelBatch(ArrayList<LabelItem> labelItems, CustomerTracker nameLookup, String host, int port, Logger2 logger, ProgressListener progressListener) throws Exception {
        logger.logMessage(Level.INFO, InventApp.app.getApplicationContext().getString(R.string.PODGLAD_ETYKIETY));

        ArrayList<Product> productList = new ArrayList<>();
        for(LabelItem li : labelItems)
            productList.add(li.product);

        ArrayList<OrderItem> orderItems = buildOrderItems(productList);
        ArrayList<OrderItem> orderItems2;

        try {
            orderItems2 = ((TAppInvent) InventApp.app).resolveProducts(orderItems, progressListener);
            ((TAppInvent) InventApp.app).applyPriceValues(productList, orderItems2, defaultOrderStates());
        } catch (Throwable e) {
            if (TAppInvent.notifier.showQuestionText(progressListener.getActivity(), InventApp.app.getApplicationContext().getString(R.string.BRAK_DANYCH_CENOWYCH), InventApp.app.getApplicationContext().getString(R.string.CZY_BUDOWAC_NA_PODSTAWIE_ZADEFINIOWANYCH), false) != DialogResult2.YES) {
                return false;
            }
            progressListener.onMessage(InventApp.app.getApplicationContext().getString(R.string.TWORZENIE_CENNIKA));
            orderItems2 = ((TAppInvent) InventApp.app).buildPriceLists(productList, defaultOrderStates());
        }

        // Labels are sent in list order, and a new PrintConnection and ImportLogger are made for
        // every item.
        for(int i = 0; i < labelItems.size(); i++) {
            Product product = labelItems.get(i).product;
            // Null when the product has no matching price item; buildLabelData then falls back to
            // the product's own prices.
            OrderItem itemStatus = LabelPrinting.findItemByIndex(product.externalId, orderItems2);

            ProductRecord productRecord = buildLabelData(product, nameLookup, itemStatus);

            PrintConnection printConnection = new PrintConnection(host, port, logger);
            ImportLogger importLogger = new ImportLogger(10, printConnection, logger);

            try {
                progressListener.onMessage(InventApp.app.getApplicationContext().getString(R.string.LACZENIE_Z_DRUKARKA_ETYKIET));
                printConnection.connect();

                progressListener.onMessage(InventApp.app.getApplicationContext().getString(R.string.PRZETWARZANIE_ETYKIET));
                sendLabels(logger, productRecord, labelItems.get(i).quantity, importLogger);

                logger.logMessage(Level.INFO, InventApp.app.getApplicationContext().getString(R.string.ZAKONCZONO_WYSYLANIE_RZADANIA));
            } catch (Throwable e) {
                logger.logError(Level.SEVERE, e.getMessage(), e);
                throw new Exception(e.getMessage(), e);
            } finally {
                progressListener.onMessage(InventApp.app.getApplicationContext().getString(R.string.ROZLACZANIE_Z_DRUKARKA_ETYKIET));
                printConnection.disconnect();
            }
        }

        return true;
    }

    /**
     * Formats a code using the first matching BarcodeFormat; returns null when no format matches,
     * when any Exception is thrown, or when the interpretation ordinal is neither 0 nor 1. A code
     * the format rejects as invalid comes back padded but otherwise unchanged.
     */
    public static String resolveValue(String rawCode, BarcodeFormatList barcodeFormatList) {
        BarcodeFormat barcodeFormat = barcodeFormatList.findFormat(rawCode);
        if(barcodeFormat == null)
            return null;

        try {
            String paddedCode = barcodeFormat.padCode(rawCode);
            // Validity is checked on the raw code, not on the padded one.
            if(!barcodeFormat.isValid(rawCode))
                return paddedCode;

            ServiceWrapper serviceWrapper = new ServiceWrapper(27, barcodeFormat);
            // Both recognised ordinals take the same call, passing zero as the Decimal argument.
            switch (StringUtil.ordinal(barcodeFormat.weighedInterpretation)) {
                case 0:
                    return serviceWrapper.normalizeWeighedCode(paddedCode, new Decimal(0));
                case 1:
                    return serviceWrapper.normalizeWeighedCode(paddedCode, new Decimal(0));
            }
        } catch (Exception e) {
            return null;
        }

        return null;
    }

    /**
     * Returns the first item whose productId equals the index parsed as an integer, or null for an
     * empty index or no match. A non-numeric index throws NumberFormatException to the caller.
     */
    public static OrderItem findItemByIndex(String index, ArrayList<OrderItem> orderItems) {
        if(!index.isEmpty()) {
            Integer idx = Integer.parseInt(index);
            for(OrderItem o : orderItems) {
                // Integer.equals compares values, so boxed ids such as 200 and 200 match even
                // though they are different objects.
                if(o.productId.equals(idx)) {
                    return o;
                }
            }
        }

        return null;
    }

    /**
     * Fills a ProductRecord for one label from the product, its lookups and its optional price
     * item. Every field is first given a default, so fields the code never overwrites, such as
     * supplierName, keep an empty string, zero or null.
     */
    public static ProductRecord buildLabelData(Product product, CustomerTracker nameLookup, OrderItem priceItems) throws Exception {
        ProductRecord productRecord = new ProductRecord();

        productRecord.name = "";
        productRecord.shortName = "";
        productRecord.barcode = "";
        productRecord.retailPrice = MoneyConstants.ZERO;
        productRecord.wholesalePrice = MoneyConstants.ZERO;
        productRecord.nightPrice = MoneyConstants.ZERO;
        productRecord.additionalPrice = MoneyConstants.ZERO;
        productRecord.orderPrice = MoneyConstants.ZERO;
        productRecord.description1 = "";
        productRecord.description2 = "";
        productRecord.description3 = "";
        productRecord.description4 = "";
        productRecord.supplierName = "";
        productRecord.supplierCode = "";
        productRecord.currentDate = new CalendarDate();
        productRecord.documentDate = new CalendarDate();
        productRecord.unit = "";
        productRecord.unitPriceUnit = "";
        productRecord.pricePerUnit = MoneyConstants.ZERO;
        productRecord.pricePerWholesaleUnit = MoneyConstants.ZERO;
        productRecord.pricePerNightUnit = MoneyConstants.ZERO;
        productRecord.producerName = "";
        productRecord.producerCode = "";
        productRecord.notes = "";
        productRecord.sww = "";
        productRecord.pkwiu = "";
        productRecord.priceEur = MoneyConstants.ZERO;
        productRecord.eurRate = MoneyConstants.ZERO;
        productRecord.batchDescription1 = "";
        productRecord.batchDescription2 = "";
        productRecord.batchDescription3 = "";
        productRecord.documentNumber = "";
        productRecord.invoiceNumber = "";
        // Every record is for a single label; the number of copies travels separately to
        // sendLabels.
        productRecord.quantity = 1;
        productRecord.totalQuantity = null;
        productRecord.retailNetPromoPrice = null;
        productRecord.wholesaleNetPromoPrice = null;
        productRecord.nightNetPromoPrice = null;
        productRecord.additionalNetPromoPrice = null;
        productRecord.retailGrossPromoPrice = null;
        productRecord.wholesaleGrossPromoPrice = null;
        productRecord.nightGrossPromoPrice = null;
        productRecord.additionalGrossPromoPrice = null;
        productRecord.purchaseNetPromoPrice = null;
        productRecord.purchaseGrossPromoPrice = null;
        productRecord.originCountryCode = null;
        productRecord.originCountryName = null;
        productRecord.extraBarcode = null;
        productRecord.assortmentName = null;

        // Any Throwable inside this block, including a missing lookup result, is rethrown as an
        // Exception, so a partly filled record is never returned.
        try {
            productRecord.name = product.name;
            productRecord.shortName = product.abbrevName;
            productRecord.barcode = translateName(product.defaultBarcode);
            productRecord.extraBarcode = resolveName(product);

            productRecord.description1 = product.description1;
            productRecord.description2 = product.description2;
            productRecord.description3 = product.description3;
            productRecord.description4 = product.description4;
            productRecord.pkwiu = product.pkwiu;
            productRecord.currentDate = new CalendarDate();
            productRecord.documentDate = new CalendarDate();

            // Throws when the unit lookup returns null; that is caught by the outer block and the
            // whole record fails.
            productRecord.unit = nameLookup.findById(product.unitNameId).name;
            productRecord.assortmentName = fetchItemName(product.groupId);
            productRecord.producerName = lookupDescription(product.manufacturerId);

            // The unit for the per-unit price is the product's own unit-price unit when one is
            // set. Otherwise it is the base unit, unless the SCServerPreLabelDefault setting
            // parses as true. Boolean.parseBoolean gives false for null or any text other than
            // "true" in any case, so a missing setting picks the base unit.
            try {
                Integer preproductLabelDefinition = product.unitNameIdForUnitPrice;
                if(preproductLabelDefinition != null) {
                    productRecord.unitPriceUnit = nameLookup.findById(preproductLabelDefinition).name;
                } else {
                    if(!Boolean.parseBoolean(((TAppInvent) InventApp.app).database.getSetting("SQLite", "SCServerPreLabelDefault")))
                        productRecord.unitPriceUnit = nameLookup.findById(product.unitNameId).name;
                }
            } catch (Exception e) {
                // A failure here is only logged, and unitPriceUnit keeps its empty default.
                InventApp.logger.logError(Level.SEVERE, e.getMessage(), e);
            }

            productRecord.notes = product.description5;
            productRecord.quantity = 1;

            productRecord.supplierName = "";
            productRecord.supplierCode = "";

            // price1 to price4 go to the retail, wholesale, night and additional price fields, and
            // purchaseNetPrice goes to the order price.
            Decimal priceNetto = product.price1;
            Decimal priceGross = product.price2;
            Decimal priceNettoProm = product.price3;
            Decimal priceGrossProm = product.price4;
            Decimal priceExt = product.purchaseNetPrice;

            productRecord.retailPrice = priceNetto;
            productRecord.wholesalePrice = priceGross;
            productRecord.nightPrice = priceNettoProm;
            productRecord.additionalPrice = priceGrossProm;
            productRecord.orderPrice = priceExt;

            // Per-unit prices are computed only for a non-zero priceForUnit, which avoids dividing
            // by zero. For example, price1 10.00 with priceForUnit 0.5 gives pricePerUnit 20.00,
            // at scale 2.
            if (product.priceForUnit != null && !product.priceForUnit.isZero()) {
                productRecord.totalQuantity = product.priceForUnit;
                Decimal conv = new Decimal(productRecord.totalQuantity);
                productRecord.pricePerUnit = priceNetto.divide(conv, 2, 5);
                productRecord.pricePerWholesaleUnit = priceGross.divide(conv, 2, 5);
                productRecord.pricePerNightUnit = priceNettoProm.divide(conv, 2, 5);
            }

            // The VAT percent is moved two places left and 1 is added to it; for example, 8
            // becomes 0.08 and then the factor 1.08.
            Decimal vatRate = product.vatRate.percent.movePoint(-2);
            Decimal one = new Decimal(vatRate.value.add(new BigDecimal(1).add(BigDecimal.ZERO)));

            // Status 2 must hold exactly six ';'-separated parts; parts 2 to 5 are net promo
            // prices for retail, wholesale, night and additional, and parts 0 and 1 are unused.
            // For example, with part 2 equal to 10.00 and VAT 8, the retail gross promo price is
            // 10.80.
            if(priceItems != null && priceItems.findStatus(2) != null && priceItems.findStatus(2).value != null) {
                String[] itemStatusValues = priceItems.findStatus(2).value.split(";");
                if(itemStatusValues.length == 6) {
                    try {
                        productRecord.retailNetPromoPrice = MoneyConstants.parse(itemStatusValues[2]);
                        productRecord.wholesaleNetPromoPrice = MoneyConstants.parse(itemStatusValues[3]);
                        productRecord.nightNetPromoPrice = MoneyConstants.parse(itemStatusValues[4]);
                        productRecord.additionalNetPromoPrice = MoneyConstants.parse(itemStatusValues[5]);

                        productRecord.retailGrossPromoPrice = MoneyConstants.parse(itemStatusValues[2]).multiply(one);
                        productRecord.wholesaleGrossPromoPrice = MoneyConstants.parse(itemStatusValues[3]).multiply(one);
                        productRecord.nightGrossPromoPrice = MoneyConstants.parse(itemStatusValues[4]).multiply(one);
                        productRecord.additionalGrossPromoPrice = MoneyConstants.parse(itemStatusValues[5]).multiply(one);
                    } catch (NumberFormatException exception) {
                        InventApp.logger.logError(Level.WARNING, InventApp.app.getApplicationContext().getString(R.string.BLEDNY_FORMAT_CENY), exception);
                    }
                } else {
                    // With the wrong part count, only a warning is logged and all eight promo
                    // fields stay null.
                    InventApp.logger.logMessage(Level.WARNING, InventApp.app.getApplicationContext().getString(R.string.BLEDNY_FORMAT_CENY));
                }
            } else {
                // Without status 2 data, the product prices are taken as gross and net is derived
                // by dividing by the VAT factor; for example, 10.80 at 8% gives 10.00.
                productRecord.retailNetPromoPrice = priceNetto.divide(one, 2, 5);
                productRecord.wholesaleNetPromoPrice = priceGross.divide(one, 2, 5);
                productRecord.nightNetPromoPrice = priceNettoProm.divide(one, 2, 5);
                productRecord.additionalNetPromoPrice = priceGrossProm.divide(one, 2, 5);

                productRecord.retailGrossPromoPrice = priceNetto;
                productRecord.wholesaleGrossPromoPrice = priceGross;
                productRecord.nightGrossPromoPrice = priceNettoProm;
                productRecord.additionalGrossPromoPrice = priceGrossProm;
            }

            // zewnetrzna cena
            if(priceItems != null && priceItems.findStatus(4) != null && priceItems.findStatus(4).value != null) {
                String[] itemStatusValues = priceItems.findStatus(4).value.split(";");
                if(itemStatusValues.length == 3) {
                    try {
                        productRecord.purchaseNetPromoPrice = MoneyConstants.parse(itemStatusValues[2]);
                        productRecord.purchaseGrossPromoPrice = MoneyConstants.parse(itemStatusValues[2]).multiply(one);
                    } catch (NumberFormatException exception) {
                        InventApp.logger.logError(Level.WARNING, InventApp.app.getApplicationContext().getString(R.string.BLEDNY_FORMAT_CENY), exception);
                    }
                } else {
                    InventApp.logger.logMessage(Level.WARNING, InventApp.app.getApplicationContext().getString(R.string.BLEDNY_FORMAT_CENY));
                }
            } else {
                // Here the purchase price is taken as net and multiplied up to gross, the opposite
                // direction from the status-2 fallback above.
                productRecord.purchaseNetPromoPrice = priceExt;
                productRecord.purchaseGrossPromoPrice = priceExt.multiply(one);
            }

            // informacje o kraju
            Integer originCountry = product.originCountryId;
            // The country lookup takes the id as a string; any failure is logged and both country
            // fields stay null.
            if(originCountry != null) {
                try {
                    CountryRecord country = ((TAppInvent) InventApp.app).database.findCountry(String.valueOf(originCountry));

                    productRecord.originCountryCode = country.code;
                    productRecord.originCountryName = country.name;
                } catch (Throwable exception) {
                    InventApp.logger.logError(Level.SEVERE, exception.getMessage(), exception);
                }
            }

            return productRecord;
        } catch (Throwable exception) {
            throw new Exception(exception.getMessage(), exception);
        }
    }

    /**
     * A new list is returned on each call, so callers can change it without affecting others.
     */
    public static ArrayList<Integer> defaultOrderStates() {
        return new ArrayList<>(Arrays.asList(new Integer[] {
                2, 4
        }));
    }

    /**
     * Makes one OrderItem per product with a non-empty externalId, each holding an ItemStatus with
     * a null value for states 2 and 4. For example, externalIds "15", "" and "7" give items 15 and
     * 7, each with two statuses. A non-numeric externalId throws NumberFormatException.
     */
    public static ArrayList<OrderItem> buildOrderItems(ArrayList<Product> products) {
        ArrayList<OrderItem> orderItems = new ArrayList<>();
        ArrayList<Integer> orderStates = defaultOrderStates();

        for (int i = 0; products.size() > i; i++) {
            if (!products.get(i).externalId.isEmpty()) {
                OrderItem item = new OrderItem(Integer.valueOf(Integer.parseInt(products.get(i).externalId)));
                for(int j : orderStates) {
                    ItemStatus itemStatus = new ItemStatus(j, null);
                    item.statuses.add(itemStatus);
                }

                orderItems.add(item);
            }
        }

        return orderItems;
    }

    /**
     * Same 10 s polling as waitForPrintJob. Once the status is clear, it sends
     * {"params":{"ilosc":count}, "fields":record} with count as a string. A response without
     * "status", or with a status other than "ok" (any case), throws, and that error is rethrown
     * wrapped.
     */
    public static void sendLabels(Logger2 logger, ProductRecord productRecord, int count, ImportLogger importLogger) throws Exception {
        long startTime = System.currentTimeMillis();

        boolean waitingMessage = false;
        ServerStatus lastStatus = null;

        while(System.currentTimeMillis() - startTime < 10000) {
            ServerStatus serverStatus = importLogger.readStatus();
            if(serverStatus.error.length() == 0 && serverStatus.warning.length() == 0 && serverStatus.busy.length() == 0) {
                // Once the status is clear, the ImportLogger's logger is used instead of the one
                // passed in.
                logger = (Logger2) importLogger.logger;
                logger.logMessage(Level.FINE, "Wysyłanie etykiety.");

                try {
                    // parametry wydruku
                    JSONObject params = new JSONObject();
                    params.put("ilosc", Integer.toString(count));

                    // wysyłanie etykiety
                    JSONObject order = new JSONObject();
                    order.put("params", params);
                    // The record is sent in the form produced by its toJson, alongside the print
                    // parameters.
                    order.put("fields", productRecord.toJson());

                    PrintConnection printConnection = (PrintConnection) importLogger.connection;

                    JSONObject response = printConnection.sendRequest(order);
                    // getString throws when "status" is missing, and the throw below is itself
                    // caught by the surrounding catch; both reach the caller wrapped.
                    String responseString = response.getString("status");
                    if (!ThreadUtil.extractText(5, 1, responseString).toLowerCase().equals("ok"))
                        throw new Exception(responseString);
                } catch (Throwable exception) {
                    logger.logError(Level.SEVERE, "Błąd podczas wysyłania etykiety do wydrukowania.", exception);
                    throw new Exception("Błąd podczas wysyłania etykiety do wydrukowania.", exception);
                }
                // Reached only after a successful send; the method does not loop again after one
                // label.
                return;
            }

            // As in waitForPrintJob, only the first non-clear status is logged and used in the
            // timeout message.
            if(!waitingMessage) {
                logger.logMessage(Level.WARNING, serverStatus.toString());
                lastStatus = serverStatus;
                waitingMessage = true;
            }

            ThreadUtil.sleep(100);
        }

        StringBuilder builder = new StringBuilder(InventApp.app.getApplicationContext().getString(R.string.NIE_MOZNA_WYSLAC_ETYKIETY_DO_WYDRUKU));
        if(lastStatus != null) {
            builder.append(":\n");
            builder.append(lastStatus.toString());
        }
        builder.append(".");

        throw new Exception(builder.toString());
    }

    /**
     * Formats a barcode with the stored barcode formats. It returns the raw code when the formats
     * cannot be loaded or when resolveValue gives null. The formats are read from the database on
     * every call.
     */
    public static String translateName(String rawCode) {
        BarcodeFormatList barcodeFormatList;
        try {
            barcodeFormatList = ((TAppInvent) InventApp.app).database.getBarcodeFormats(false);
        } catch (DataException2 exception) {
            InventApp.logger.logError(Level.SEVERE, exception.getMessage(), exception);
            return rawCode;
        }

        String formattedCode = LabelPrinting.resolveValue(rawCode, barcodeFormatList);
        return formattedCode != null ? formattedCode : rawCode;
    }

    /**
     * Returns the customer's name, or "" when the id is null (no query is made), when no customer
     * is found, or when the database throws DataException2.
     */
    public static String lookupDescription(Integer customerId) {
        try {
            Customer customer = customerId == null ? null : ((TAppInvent) InventApp.app).database.findCustomer(customerId);
            if(customer != null)
                return customer.name;
            else {
                return "";
            }
        } catch (DataException2 exception) {
            InventApp.logger.logError(Level.SEVERE, exception.getMessage(), exception);
            return "";
        }
    }

    /**
     * Asks for the group with this single id and returns the first result's name. Only
     * DataException2 is caught and turned into ""; an empty result list throws and reaches
     * buildLabelData's wrapper.
     */
    public static String fetchItemName(Integer gid) {
        try {
            return ((TAppInvent) InventApp.app).database.findGroups(new ArrayList<Integer>(Collections.singletonList(gid))).get(0).name;
        } catch (DataException2 exception) {
            InventApp.logger.logError(Level.SEVERE, exception.getMessage(), exception);
            return "";
        }
    }

    /**
     * Finds an extra code for the product: the stored description with id 48 if it is non-empty,
     * otherwise the last code in the product's barcode set. It returns "" when neither exists or
     * the database throws DataException2. A code with no matching format is returned unformatted.
     */
    public static String resolveName(Product product) {
        String productCode;
        String formattedCode;
        try {
            productCode = ((TAppInvent) InventApp.app).database.loadDescription(product.productId, 48);
            if(productCode == null || productCode.isEmpty()) {
                productCode = null;
            }

            if(productCode == null) {
                BarcodeSet productRows = product.getBarcodes(((TAppInvent) InventApp.app).database);
                if(productRows.items.size() > 0) {
                    // The last entry of the set is chosen, so a product with several barcodes uses
                    // its most recently listed one.
                    productCode = ((ProductRow) productRows.items.get(productRows.items.size() - 1)).code;
                }
            }

            if(productCode == null)
                return "";

            formattedCode = LabelPrinting.resolveValue(productCode, ((TAppInvent) InventApp.app).database.getBarcodeFormats(false));
        } catch (DataException2 exception) {
            InventApp.logger.logError(Level.SEVERE, exception.getMessage(), exception);
            return "";
        }

        return formattedCode != null ? formattedCode : productCode;
    }
}
