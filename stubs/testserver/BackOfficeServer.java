package testserver;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;

/**
 * Stand-in for the back-office server ("StoreChainServer", database "Dbx") that the app's data
 * exchange (unnamed.ConnectionInfo / RemoteResourceClient / RemoteConnection) talks to over TCP in
 * its JSON packet mode: one object {"PacketDesc", "PacketId", "Data"} per packet, field keys
 * "&lt;N?&gt;&lt;type code&gt;[&lt;element code&gt;]_&lt;name&gt;" (E, T, D, B, I, X, S, A, Y).
 * It answers RegisterResource, releaseResource, CloseConnection and UdrData requests by their
 * Function name, from the data a test gives it (account, password, version, lists); replies that
 * are tables are paged with IteratorResponse / NextIteratorData.
 * Functions: the login (clPosLoginRequest, clPosInitExchangeSession: the MD5 of the key and the
 * password), StartDbxSessionAsPrinter / StopDbxSession, SendAndReadTime, localParamRead (list
 * "Parametry": Grupa, Nazwa, Wartosc), ReadShopInfo ("Sklep"), readKraje ("Kraje"), readMagazyny
 * ("Magazyny"), sendAndReadFrakcjeDRS ("FrakcjeDRS"), readCustomersByTimeByTypePaczka
 * ("Kontrahenci", by Kontrid and the asked types, batchSize a page), ReadProductsByTimePaczka ("Towary",
 * by Towid, batchSize a page), ReadProduct (by Kod or kodydod), SendProduct (a new product kept in "Towary",
 * answered as ProductTable: NewId; or changes of kept products, table "Towary": TowId, Stany, answered alike),
 * zapiszDokument / aktualizujDokument / odczytajDokumenty (documents kept in "Dokumenty"), ReadAllProductStock ("StanyMag", paged by TowId per MagId)
 * ReadProductStock ("StanySklepow": TowId, Kod, StoreId, StoreName, ProductStock ... per shop; with
 * CzytacWgMag per warehouse from "StanyMag"),
 * readNaleznosciOdbiorcow ("Naleznosci": DokId, NrDok, Data, TerminPlat, DoZaplaty ... per KontrId, paged)
 * and the lists of LISTS (among them ReadProfiles "Profile" and ReadOperators "Operatorzy": Uzid,
 * Profilid, Aktywny, Numer, Imie, Nazwisko, Login, Haslo, the rights Uprawnienia: Nazwa, Wartosc,
 * the stores Magazyny: MagId); any other function is refused with the server's Exception reply.
 * No TLS: the app's exchange opens a plain socket when it is given no key stores, as
 * TAppInvent.openExchangeSession does. It listens on 127.0.0.1 only.
 * Run with a test: new BackOfficeServer(account, password, 7, 9, 65, 200), then set
 * DataExchange/Host to address().
 */
public final class BackOfficeServer implements AutoCloseable {
    /** A null of the given type code (the protocol types its nulls). */
    public static final class Null {
        public final String code;

        public Null(String code) {
            this.code = code;
        }
    }

    /** A table whose rows are plain values of one type code (e.g. "I"); lists of maps are "S" tables. */
    public static final class Table {
        public final String code;
        public final List<Object> rows;

        public Table(String code, List<Object> rows) {
            this.code = code;
            this.rows = rows;
        }
    }

    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss.SSS";

    /** Functions answered with the rows of one list, paged. */
    private static final Map<String, String> LISTS = new LinkedHashMap<>();

    static {
        LISTS.put("ReadUnitNames", "JednostkiMiary");
        LISTS.put("ReadProductGroups", "Asortymenty");
        LISTS.put("ReadBarcodeFormats", "FormatyKodow");
        LISTS.put("ReadDocNumberFormats", "FormatyNumerow");
        LISTS.put("ReadVatRates", "StawkiVat");
        LISTS.put("readLotProfiles", "ProfilePartii");
        LISTS.put("ReadProfiles", "Profile");
        LISTS.put("ReadOperators", "Operatorzy");
    }

    public final ServerSocket serverSocket;
    public final String accountName;
    public final String password;
    /** Sent in the RegisterResource reply: base, major, minor, patch. */
    public final int[] version;
    /** The server's lists by name (e.g. "Magazyny", "Towary", "Kontrahenci"), rows as field maps. */
    public final Map<String, List<Map<String, Object>>> lists = new ConcurrentHashMap<>();
    /** Every function called, in order. */
    public final List<String> calls = new CopyOnWriteArrayList<>();
    /** Rows per IteratorResponse packet. */
    public int pageSize = 2;
    /** Rows per page of the *Paczka functions (the app reads a shorter page as the last one). */
    public int batchSize = 50;

    public BackOfficeServer(String accountName, String password, int... version) throws IOException {
        this.accountName = accountName;
        this.password = password;
        this.version = version;
        serverSocket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread thread = new Thread(this::acceptLoop, "BackOfficeServer");
        thread.setDaemon(true);
        thread.start();
    }

    /** The address as the app stores it under DataExchange/Host ("host:port"). */
    public String address() {
        return "127.0.0.1:" + serverSocket.getLocalPort();
    }

    /** The named list (created empty when missing). */
    public List<Map<String, Object>> list(String name) {
        return lists.computeIfAbsent(name, k -> new CopyOnWriteArrayList<>());
    }

    /** A row from name/value pairs. */
    public static Map<String, Object> row(Object... nameValues) {
        Map<String, Object> row = new LinkedHashMap<>();
        for (int i = 0; i < nameValues.length; i += 2) {
            row.put((String) nameValues[i], nameValues[i + 1]);
        }
        return row;
    }

    @Override
    public void close() throws IOException {
        serverSocket.close();
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                Thread client = new Thread(() -> new Session(socket).run(), "BackOfficeServerClient");
                client.setDaemon(true);
                client.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** One client connection: its login key and its open iterators. */
    private final class Session {
        final Socket socket;
        OutputStream out;
        String loginKey;
        boolean loggedIn;
        final Map<Long, List<Map<String, Object>>> iterators = new LinkedHashMap<>();
        long nextIteratorId = 1;

        Session(Socket socket) {
            this.socket = socket;
        }

        void run() {
            try (Socket s = socket) {
                out = s.getOutputStream();
                JsonReader reader = new JsonReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
                reader.setLenient(true);
                while (true) {
                    JsonElement element = JsonParser.parseReader(reader);
                    if (!element.isJsonObject()) {
                        return;
                    }
                    JsonObject packet = element.getAsJsonObject();
                    String desc = packet.get("PacketDesc").getAsString();
                    String id = packet.get("PacketId").getAsString();
                    Map<String, Object> data = decodeStruct(packet.getAsJsonObject("Data"));
                    if (desc.equalsIgnoreCase("CloseConnection")) {
                        continue; // the client closes the socket itself
                    }
                    handle(desc, id, data);
                }
            } catch (Exception e) {
                // the client went away
            }
        }

        void handle(String desc, String id, Map<String, Object> data) throws IOException {
            if (desc.equalsIgnoreCase("RegisterResource")) {
                Map<String, Object> reply = row("IsSuccess", Boolean.TRUE, "Message", "",
                        "ServerAppVersion", row("baseAppVersion", version[0], "majorVersion", version[1],
                                "minorVersion", version[2], "patchVersion", version[3]));
                send("RegisterResource", id, reply);
            } else if (desc.equalsIgnoreCase("ReleaseResource")) {
                send("ReleaseResource", id, row("IsSuccess", Boolean.TRUE, "Message", ""));
            } else if (desc.equalsIgnoreCase("PingRequest")) {
                send("PingResponse", "", row("OrgId", data.get("Id")));
            } else if (desc.equalsIgnoreCase("NextIteratorData")) {
                long iteratorId = ((BigDecimal) data.get("IteratorId")).longValue();
                send("IteratorResponse", id, nextPage(iteratorId));
            } else if (desc.equalsIgnoreCase("UdrData")) {
                String function = (String) data.get("Function");
                calls.add(function);
                @SuppressWarnings("unchecked")
                Map<String, Object> params = (Map<String, Object>) data.get("Params");
                Object answer;
                try {
                    answer = call(function, params == null ? new LinkedHashMap<>() : params);
                } catch (RuntimeException e) {
                    send("Response", id, row("Result", Boolean.FALSE, "Exception",
                            row("Message", "[" + function + "] " + e.getMessage(), "Cause", new Table("X", new ArrayList<>()))));
                    return;
                }
                if (answer instanceof List) {
                    @SuppressWarnings("unchecked")
                    List<Map<String, Object>> rows = (List<Map<String, Object>>) answer;
                    long iteratorId = nextIteratorId++;
                    iterators.put(iteratorId, new ArrayList<>(rows));
                    send("IteratorResponse", id, nextPage(iteratorId));
                } else {
                    send("Response", id, row("Result", Boolean.TRUE, "Return", answer));
                }
            }
        }

        Map<String, Object> nextPage(long iteratorId) {
            List<Map<String, Object>> rest = iterators.getOrDefault(iteratorId, Collections.emptyList());
            List<Object> page = new ArrayList<>();
            while (!rest.isEmpty() && page.size() < pageSize) {
                page.add(rest.remove(0));
            }
            return row("IteratorId", new BigDecimal(iteratorId), "MaxCount", pageSize, "IsSuccess", Boolean.TRUE,
                    "Data", new Table("S", page));
        }

        /** Answers one function from the server's data: a map (Return struct) or a list of rows (iterator). */
        Object call(String function, Map<String, Object> params) {
            switch (function) {
                case "clPosLoginRequest":
                    loginKey = Long.toHexString(new SecureRandom().nextLong());
                    return row("KluczHasla", loginKey);
                case "clPosInitExchangeSession": {
                    boolean ok = loginKey != null && accountName.equals(params.get("NazwaKonta"))
                            && md5Hex(loginKey + password).equals(params.get("HasloWymiany"));
                    loggedIn = ok;
                    if (!ok) {
                        return row("WynikInicjacji", Boolean.FALSE, "ErrorMsg", "Nieprawidłowa nazwa konta lub hasło");
                    }
                    return row("WynikInicjacji", Boolean.TRUE, "StatusKonta", 1, "TransmisjaStop", Boolean.FALSE,
                            "CzasSerwera", new Date());
                }
                default:
                    break;
            }
            if (!loggedIn) {
                throw new IllegalStateException("Sesja nie jest zainicjowana");
            }
            switch (function) {
                case "StartDbxSessionAsPrinter":
                    // The app checks this answer with its own coding of the password (CryptoUtils);
                    // that coding is a stand-in which leaves values as they are, so the same
                    // coding here gives the password back as it came.
                    return row("ClientVerifyResponse", params.get("ClientVerifyPassword"));
                case "StopDbxSession":
                    return row();
                case "SendAndReadTime":
                    return row("ServerTime", new Date());
                case "ReadShopInfo":
                    if (list("Sklep").isEmpty()) {
                        throw new IllegalStateException("Brak danych sklepu");
                    }
                    return list("Sklep").get(0);
                case "localParamRead": {
                    for (Map<String, Object> param : list("Parametry")) {
                        if (param.get("Grupa").equals(params.get("Group")) && param.get("Nazwa").equals(params.get("Name"))) {
                            return row("Value", param.get("Wartosc"));
                        }
                    }
                    return row("Value", null);
                }
                case "readKraje":
                    return row("Kraje", new ArrayList<Object>(list("Kraje")));
                case "readMagazyny":
                    return row("Magazyny", new ArrayList<Object>(list("Magazyny")));
                case "sendAndReadFrakcjeDRS":
                    return sendAndReadFractions(params);
                case "readCustomersByTimeByTypePaczka": {
                    // The customers of the asked types changed since StartTime, batchSize a page.
                    List<Object> rest = changedSince(after(list("Kontrahenci"), "Kontrid", (Integer) params.get("LastKontrId"), null, null), params);
                    rest.removeIf(o -> {
                        Map<?, ?> r = (Map<?, ?>) o;
                        return !(isTrue(params, "Dostawca") && isTrue(r, "Dostawca") || isTrue(params, "Odbiorca") && isTrue(r, "Odbiorca")
                                || isTrue(params, "Producent") && isTrue(r, "Producent") || isTrue(params, "Sklep") && isTrue(r, "Sklep"));
                    });
                    return row("Kontrahenci", new ArrayList<>(rest.subList(0, Math.min(batchSize, rest.size()))));
                }
                case "ReadProductsByTimePaczka": {
                    // Products (list "Towary", by Towid) changed since StartTime, batchSize a page.
                    Object last = params.get("LastTowId");
                    List<Object> rest = changedSince(after(list("Towary"), "Towid", last == null ? 0 : (Integer) last, null, null), params);
                    return row("Towary", new ArrayList<>(rest.subList(0, Math.min(batchSize, rest.size()))));
                }
                case "ReadProduct": {
                    // The product whose code (Kod) or an extra code (kodydod: kod) is the barcode.
                    for (Map<String, Object> r : list("Towary")) {
                        if (hasCode(r, params.get("Barcode"))) {
                            return row("Product", r);
                        }
                    }
                    return row("Product", new Null("S"));
                }
                case "SendProduct": {
                    if (params.get("Towary") instanceof List) {
                        return changeProducts((List<?>) params.get("Towary"));
                    }
                    // A product added on the device: kept under a new Towid, answered as NewId.
                    int id = nextId(list("Towary"), "Towid");
                    Map<String, Object> product = new LinkedHashMap<>(params);
                    product.put("Towid", id);
                    list("Towary").add(product);
                    return row("ProductTable", new ArrayList<Object>(Collections.singletonList(row("NewId", id))));
                }
                case "zapiszDokument": {
                    // A document sent by the device (Header: HeaderId, HeaderData; Items), kept in
                    // list "Dokumenty" under a new DokId; refused for a warehouse (MagId) the server has not.
                    Map<String, Object> data = struct(struct(params, "Header"), "HeaderData");
                    Object magId = data.get("MagId");
                    if (list("Magazyny").stream().noneMatch(m -> m.get("MagId").equals(magId))) {
                        throw new IllegalStateException("Nieznany magazyn: " + magId);
                    }
                    int dokId = nextId(list("Dokumenty"), "DokId");
                    Map<String, Object> document = new LinkedHashMap<>(params);
                    document.put("DokId", dokId);
                    list("Dokumenty").add(document);
                    return row("Header", row("DokId", dokId));
                }
                case "odczytajDokumenty": {
                    // The held documents (list "Dokumenty") the filter selects, in the read form
                    // (DokId, TypDokumentu, NrDok, CzasDokumentu, KontrId, TekstDok, TekstPoz, PozDok, Dok).
                    List<?> ids = (List<?>) params.get("DokIds");
                    List<?> types = (List<?>) params.get("TypyDok");
                    List<Object> found = new ArrayList<>();
                    for (Map<String, Object> d : list("Dokumenty")) {
                        Map<String, Object> read = readForm(d);
                        Map<?, ?> dok = (Map<?, ?>) read.get("Dok");
                        if ((ids == null || ids.isEmpty() || ids.contains(read.get("DokId")))
                                && (types == null || types.isEmpty() || types.contains(read.get("TypDokumentu")))
                                && !(isTrue(params, "TylkoAktywne") && dok != null && Integer.valueOf(0).equals(dok.get("AKTYWNY")))) {
                            found.add(read);
                        }
                    }
                    return row("Dokumenty", found);
                }
                case "aktualizujDokument": {
                    // Status (Options: IsComplementStatusUpdate, Header: Opcja1) or the real
                    // quantities (Items) of a held document; an unknown DokId is a deleted one.
                    Map<String, Object> header = struct(params, "Header");
                    Map<String, Object> options = params.containsKey("Options") ? struct(params, "Options") : new LinkedHashMap<>();
                    Map<String, Object> document = null;
                    for (Map<String, Object> d : list("Dokumenty")) {
                        if (d.get("DokId").equals(header.get("DokId"))) {
                            document = d;
                        }
                    }
                    if (document == null) {
                        throw new IllegalStateException("Dokument zostal usuniety");
                    }
                    if (isTrue(options, "IsComplementStatusUpdate")) {
                        document.put("Status", header.get("Opcja1"));
                    } else if (params.containsKey("Items")) {
                        if (document.containsKey("IlosciRzeczywiste") && !Integer.valueOf(1).equals(options.get("CzyNadpisacIlosciRzeczywisteDostawy"))) {
                            throw new IllegalStateException("Dokument posiada już ilosci rzeczywiste");
                        }
                        document.put("IlosciRzeczywiste", params.get("Items"));
                    }
                    return row("RESULT", Boolean.TRUE);
                }
                case "ReadProductStock": {
                    // By the product's central id (TowId) or else its code (ProductId); every shop's row.
                    List<Object> found = new ArrayList<>();
                    if (isTrue(params, "CzytacWgMag")) {
                        // per warehouse instead: the product's rows of "StanyMag", StoreId the warehouse's MagId
                        for (Map<String, Object> r : list("StanyMag")) {
                            if (r.get("TowId").equals(params.get("TowId"))) {
                                found.add(row("StoreId", String.valueOf(r.get("MagId")), "ProductStock", r.get("StanMag")));
                            }
                        }
                        return row("StockInfo", found);
                    }
                    for (Map<String, Object> r : list("StanySklepow")) {
                        if (params.containsKey("TowId") ? params.get("TowId").equals(r.get("TowId"))
                                : String.valueOf(params.get("ProductId")).equals(r.get("Kod"))) {
                            found.add(r);
                        }
                    }
                    return row("StockInfo", found);
                }
                case "readNaleznosciOdbiorcow": {
                    // The customer's (KontrId, its central id) unsettled documents, list "Naleznosci".
                    List<Map<String, Object>> found = new ArrayList<>();
                    for (Map<String, Object> r : list("Naleznosci")) {
                        if (r.get("KontrId").equals(params.get("KontrId"))) {
                            found.add(r);
                        }
                    }
                    return found;
                }
                case "readHeadersDocument": {
                    // Document headers to complete or import (rows with DokId), list "NaglowkiDokumentow", of the asked types.
                    List<?> types = (List<?>) params.get("TypyDok");
                    List<Object> found = new ArrayList<>(list("NaglowkiDokumentow"));
                    found.removeIf(h -> types != null && !types.isEmpty() && !types.contains(((Map<?, ?>) h).get("TypDokumentu")));
                    return row("Dokumenty", found);
                }
                case "ReadAllProductStock": {
                    Object last = params.get("LastTowId");
                    List<Object> rest = after(list("StanyMag"), "TowId", last == null ? 0 : (Integer) last, "MagId", params.get("MagId"));
                    return row("OstatniaPaczka", rest.size() <= pageSize ? 1 : 0,
                            "StanyMag", new ArrayList<>(rest.subList(0, Math.min(pageSize, rest.size()))));
                }
                default:
                    break;
            }
            String listName = LISTS.get(function);
            if (listName == null) {
                throw new UnsupportedOperationException("Nieobsługiwana funkcja");
            }
            return new ArrayList<>(list(listName));
        }

        /**
         * A held document in the form odczytajDokumenty answers: one the device sent (Header:
         * HeaderId, HeaderData; Items: ItemData) is turned into it, any other is kept as given.
         */
        @SuppressWarnings("unchecked")
        Map<String, Object> readForm(Map<String, Object> document) {
            if (!document.containsKey("Header")) {
                return document;
            }
            Map<String, Object> id = struct(struct(document, "Header"), "HeaderId");
            Map<String, Object> data = struct(struct(document, "Header"), "HeaderData");
            List<Object> lines = new ArrayList<>();
            int order = 0;
            for (Object o : (List<Object>) document.getOrDefault("Items", new ArrayList<>())) {
                Map<String, Object> item = struct((Map<String, Object>) o, "ItemData");
                lines.add(row("TOWID", item.get("TowId"), "KOLEJNOSC", ++order, "ILOSCPLUS", item.get("Ilosc"),
                        "CENAPORAB", item.get("Cena"), "CENAPRZEDRAB", item.get("Cena"), "UUID", item.get("UUID")));
            }
            return row("DokId", document.get("DokId"), "TypDokumentu", id.get("TypDokumentu"), "NrDok", id.get("NrDok"),
                    "CzasDokumentu", id.get("CzasDokumentu"), "KontrId", data.getOrDefault("KontrId", -1),
                    "TekstDok", new ArrayList<>(), "TekstPoz", new ArrayList<>(), "PozDok", lines,
                    "Dok", row("MAGID", data.get("MagId"), "UZID", data.get("UzId"), "AKTYWNY", 1));
        }

        /** The rows without a change time (Zmiana) or changed at or after the request's StartTime. */
        List<Object> changedSince(List<Object> rows, Map<String, Object> params) {
            Date since = (Date) params.get("StartTime");
            rows.removeIf(r -> since != null && ((Map<?, ?>) r).get("Zmiana") instanceof Date && ((Date) ((Map<?, ?>) r).get("Zmiana")).before(since));
            return rows;
        }

        boolean isTrue(Map<?, ?> map, String name) {
            return Boolean.TRUE.equals(map.get(name));
        }

        @SuppressWarnings("unchecked")
        Map<String, Object> struct(Map<String, Object> map, String name) {
            return (Map<String, Object>) map.get(name);
        }

        /** One more than the highest id of the list (1 for an empty one). */
        int nextId(List<Map<String, Object>> rows, String idField) {
            int max = 0;
            for (Map<String, Object> r : rows) {
                max = Math.max(max, (Integer) r.get(idField));
            }
            return max + 1;
        }

        /**
         * Changes of kept products (table "Towary": TowId, and its fields by number, Stany: Status,
         * Wartosc): each field is kept on the product (under "Stany"), answered as "Towary" with each
         * product's TowId and its fields; a product the server has not is refused.
         */
        Map<String, Object> changeProducts(List<?> changes) {
            List<Object> changed = new ArrayList<>();
            for (Object o : changes) {
                Map<?, ?> change = (Map<?, ?>) o;
                Map<String, Object> product = list("Towary").stream().filter(r -> r.get("Towid").equals(change.get("TowId")))
                        .findFirst().orElseThrow(() -> new IllegalStateException("Nieznany towar: " + change.get("TowId")));
                List<Object> fields = new ArrayList<>(product.get("Stany") instanceof List ? (List<?>) product.get("Stany") : new ArrayList<>());
                for (Object field : change.get("Stany") instanceof List ? (List<?>) change.get("Stany") : new ArrayList<>()) {
                    fields.removeIf(f -> ((Map<?, ?>) f).get("Status").equals(((Map<?, ?>) field).get("Status")));
                    fields.add(field);
                }
                product.put("Stany", fields);
                changed.add(row("TowId", product.get("Towid"), "Stany", fields));
            }
            return row("Towary", changed);
        }

        boolean hasCode(Map<String, Object> product, Object code) {
            if (code == null) {
                return false;
            }
            if (code.equals(product.get("Kod"))) {
                return true;
            }
            if (product.get("kodydod") instanceof List) {
                for (Object extra : (List<?>) product.get("kodydod")) {
                    if (extra instanceof Map && code.equals(((Map<?, ?>) extra).get("kod"))) {
                        return true;
                    }
                }
            }
            return false;
        }

        /** The rows whose id field is above lastId, in id order, optionally only where field = value. */
        List<Object> after(List<Map<String, Object>> rows, String idField, int lastId, String field, Object value) {
            List<Map<String, Object>> sorted = new ArrayList<>(rows);
            sorted.sort((x, y) -> Integer.compare((Integer) x.get(idField), (Integer) y.get(idField)));
            List<Object> found = new ArrayList<>();
            for (Map<String, Object> r : sorted) {
                if ((Integer) r.get(idField) > lastId && (field == null || value.equals(r.get(field)))) {
                    found.add(r);
                }
            }
            return found;
        }

        /** Keeps the fractions the device sent (new ones get the server's id) and answers with all of them. */
        @SuppressWarnings("unchecked")
        Map<String, Object> sendAndReadFractions(Map<String, Object> params) {
            List<Object> sentIds = new ArrayList<>();
            List<Object> sent = params.get("Wyslane") == null ? new ArrayList<>() : (List<Object>) params.get("Wyslane");
            for (Object o : sent) {
                Map<String, Object> fraction = new LinkedHashMap<>((Map<String, Object>) o);
                int serverId = list("FrakcjeDRS").size() + 1;
                sentIds.add(row("PosFrakId", fraction.get("PosFrakId"), "PcmFrakId", serverId));
                fraction.put("PcmFrakId", serverId);
                list("FrakcjeDRS").add(fraction);
            }
            return row("WyslaneId", sentIds, "OdczytaneFrakcje", new ArrayList<Object>(list("FrakcjeDRS")));
        }

        void send(String desc, String id, Map<String, Object> data) throws IOException {
            // NeedAnswer marks the packet as the answer to the client's pending request.
            Map<String, Object> body = new LinkedHashMap<>(data);
            body.put("NeedAnswer", Boolean.TRUE);
            JsonObject packet = new JsonObject();
            packet.addProperty("PacketDesc", desc);
            packet.addProperty("PacketId", id);
            packet.add("Data", encodeStruct(body));
            out.write(packet.toString().getBytes(StandardCharsets.UTF_8));
            out.flush();
        }
    }

    static String md5Hex(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- encoding: Java values to typed JSON fields and back ----

    static String code(Object value) {
        if (value instanceof Null) return ((Null) value).code;
        if (value instanceof String) return "X";
        if (value instanceof Integer) return "I";
        if (value instanceof BigDecimal) return "D";
        if (value instanceof Boolean) return "B";
        if (value instanceof Date) return "T";
        if (value instanceof Map) return "S";
        if (value instanceof Table) return "A" + ((Table) value).code;
        if (value instanceof List) return "AS";
        if (value instanceof byte[]) return "Y";
        throw new IllegalArgumentException("Nieznany typ wartości: " + value);
    }

    @SuppressWarnings("unchecked")
    static JsonElement encodeValue(Object value) {
        if (value instanceof Map) {
            return encodeStruct((Map<String, Object>) value);
        }
        if (value instanceof Table || value instanceof List) {
            List<Object> rows = value instanceof Table ? ((Table) value).rows : (List<Object>) value;
            JsonArray array = new JsonArray();
            for (Object r : rows) {
                JsonObject cell = new JsonObject();
                cell.add(code(r) + "_", encodeValue(r));
                array.add(cell);
            }
            return array;
        }
        if (value instanceof Date) {
            return new com.google.gson.JsonPrimitive(new SimpleDateFormat(DATE_FORMAT).format((Date) value));
        }
        if (value instanceof byte[]) {
            return new com.google.gson.JsonPrimitive(java.util.Base64.getEncoder().encodeToString((byte[]) value));
        }
        return new com.google.gson.JsonPrimitive(String.valueOf(value));
    }

    static JsonObject encodeStruct(Map<String, Object> struct) {
        JsonObject object = new JsonObject();
        for (Map.Entry<String, Object> e : struct.entrySet()) {
            Object value = e.getValue();
            if (value == null || value instanceof Null) {
                object.addProperty("N" + (value == null ? "X" : code(value)) + "_" + e.getKey(), "");
            } else {
                object.add(code(value) + "_" + e.getKey(), encodeValue(value));
            }
        }
        return object;
    }

    static Map<String, Object> decodeStruct(JsonObject object) throws ParseException {
        Map<String, Object> struct = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : object.entrySet()) {
            String key = e.getKey();
            int cut = key.indexOf('_');
            struct.put(key.substring(cut + 1), decodeValue(key.substring(0, cut), e.getValue()));
        }
        return struct;
    }

    static Object decodeValue(String code, JsonElement value) throws ParseException {
        if (code.startsWith("N")) {
            return null;
        }
        switch (code.charAt(0)) {
            case 'S':
                return decodeStruct(value.getAsJsonObject());
            case 'A': {
                List<Object> rows = new ArrayList<>();
                for (JsonElement cell : value.getAsJsonArray()) {
                    for (Map.Entry<String, JsonElement> c : cell.getAsJsonObject().entrySet()) {
                        rows.add(decodeValue(c.getKey().substring(0, c.getKey().indexOf('_')), c.getValue()));
                    }
                }
                return rows;
            }
            case 'I':
                return Integer.valueOf(value.getAsString());
            case 'D':
                return new BigDecimal(value.getAsString());
            case 'B':
                return Boolean.valueOf(value.getAsString());
            case 'T':
                return new SimpleDateFormat(DATE_FORMAT).parse(value.getAsString());
            case 'Y':
                return java.util.Base64.getDecoder().decode(value.getAsString());
            default:
                return value.getAsString();
        }
    }
}
