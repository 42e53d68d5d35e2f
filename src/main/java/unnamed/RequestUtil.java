/*
 * Builds request maps for a numbered set of remote functions and turns error responses into
 * exceptions. createRequest maps StringUtil.ordinal(requestId) to one function name and stores it
 * under the Function key of a new ValueMap. An ordinal outside 0 to 198 throws
 * InvalidCommandException. throwIfException reads the Exception struct of a response and, if it
 * holds a message, throws ConnectionException2 with any Cause entries chained as nested
 * exceptions. Both methods route their throws through sneakyThrow, so no throws clause is needed
 * for the exceptions they raise.
 */
package unnamed;

/**
 * Holds only static helpers. The class is abstract, so it cannot be instantiated directly.
 */
public abstract class RequestUtil {
    /**
     * The result depends only on the ordinal that StringUtil.ordinal returns for requestId, not on
     * requestId itself. Changing the name in an existing case changes what every caller with that
     * ordinal gets, so a new function needs a new case number.
     */
    public static ValueMap createRequest(int requestId) {
        // A new map is created on each call, so no request state is shared between calls.
        ValueMap main = new ValueMap();

        // This stays unassigned until a case sets it. The compiler accepts its use after the
        // switch only because the default case ends in a throw.
        String functionName;
        // Example: an ordinal of 2 selects Echo, and the returned map holds Function=Echo.
        switch (StringUtil.ordinal(requestId)) {
            case 0:
                // new String yields a distinct object with the same characters, so the stored
                // value is equal to the literal by equals.
                functionName = new String("DataExchangeObject");
                break;
            case 1:
                // Each name is stored verbatim, including capitalization, so any change to
                // spelling or letter case changes the function the map names.
                functionName = new String("ReadProductStock");
                break;
            case 2:
                functionName = new String("Echo");
                break;
            case 3:
                functionName = new String("ReadMW");
                break;
            case 4:
                functionName = new String("NotifySavedDocument");
                break;
            case 5:
                functionName = new String("SaveDocument");
                break;
            case 6:
                functionName = new String("ReadBarcodeFormats");
                break;
            case 7:
                // Ordinals 7, 131 and 163 produce three different category names; no case falls
                // back to another.
                functionName = new String("ReadCategories");
                break;
            case 8:
                functionName = new String("ReadCurrencies");
                break;
            case 9:
                // Ordinals 9, 126 and 150 give three separate customer names. A wrong ordinal
                // yields a different valid name without any error, because only the default case
                // checks anything.
                functionName = new String("ReadCustomersByTime");
                break;
            case 10:
                functionName = new String("ReadCustomerCardFormats");
                break;
            case 11:
                functionName = new String("ReadDiscountLevel");
                break;
            case 12:
                functionName = new String("ReadDocNumberFormats");
                break;
            case 13:
                functionName = new String("ReadOperators");
                break;
            case 14:
                functionName = new String("ReadProfiles");
                break;
            case 15:
                functionName = new String("ReadPaymentForms");
                break;
            case 16:
                functionName = new String("ReadPricePlanProducts");
                break;
            case 17:
                functionName = new String("ReadProductGroups");
                break;
            case 18:
                functionName = new String("ReadShopInfo");
                break;
            case 19:
                // This name starts with a lower-case letter, unlike its neighbours. The letter
                // case is part of the stored text and must be kept as it is.
                functionName = new String("readCompanyInfo");
                break;
            case 20:
                // Ordinals 20 to 25 share the ReadCommentsFor prefix and differ only in the
                // suffix; each ordinal maps to exactly one of them.
                functionName = new String("ReadCommentsForPayIn");
                break;
            case 21:
                functionName = new String("ReadCommentsForPayOut");
                break;
            case 22:
                functionName = new String("ReadCommentsForInvoiceForReceipt");
                break;
            case 23:
                functionName = new String("ReadCommentsForReceiptRefund");
                break;
            case 24:
                functionName = new String("ReadCommentsForInternalDeliveryCorrection");
                break;
            case 25:
                functionName = new String("ReadCommentsForDomesticRelease");
                break;
            case 26:
                functionName = new String("ReadUnitNames");
                break;
            case 27:
                functionName = new String("ReadVatRates");
                break;
            case 28:
                functionName = new String("ReadFormulaPatterns");
                break;
            case 29:
                functionName = new String("ReadPos");
                break;
            case 30:
                // Ordinals 30, 31 and 32 map to three distinct ReadProducts names; the ordinal
                // alone decides which one.
                functionName = new String("ReadProductsByTime");
                break;
            case 31:
                functionName = new String("ReadProductsByAsort");
                break;
            case 32:
                functionName = new String("ReadProductsToDeleteByAsort");
                break;
            case 33:
                functionName = new String("ReadRulesDiscountLoyaltySystem");
                break;
            case 34:
                functionName = new String("ReadServiceReceiptsOnMarketDb");
                break;
            case 35:
                // Ordinals 35 to 45 select names beginning with Send. The method attaches no other
                // field for them, just as for every other case.
                functionName = new String("SendDailyFiscalReport");
                break;
            case 36:
                functionName = new String("SendCorrectionFormula");
                break;
            case 37:
                // This case uses a plain literal, unlike most cases. It stores the same text that
                // new String would give, so the map is unaffected.
                functionName = "SendDomesticRelease";
                break;
            case 38:
                functionName = new String("SendExternalRelease");
                break;
            case 39:
                functionName = new String("SendFormula");
                break;
            case 40:
                functionName = new String("SendInvoice");
                break;
            case 41:
                // Ordinals 41, 42, 43 and 79 all begin with SendReceipt but are separate names;
                // none stands in for another.
                functionName = new String("SendReceiptBill");
                break;
            case 42:
                functionName = new String("SendReceiptRefund");
                break;
            case 43:
                functionName = new String("SendReceipt");
                break;
            case 44:
                functionName = new String("SendShiftClearingDoc");
                break;
            case 45:
                functionName = new String("SendServiceReceipt");
                break;
            case 46:
                functionName = new String("SignalPosPremiumExportCompleted");
                break;
            case 47:
                functionName = new String("GetInfoAllocateProductGroupOnPos");
                break;
            case 48:
                // Ordinals 48 and 49 are two separate functions, so a caller needs one ordinal for
                // each.
                functionName = new String("StartDbxSessionAsPrinter");
                break;
            case 49:
                functionName = new String("StopDbxSession");
                break;
            case 50:
                functionName = new String("SendExternalDelivery");
                break;
            case 51:
                // Ordinals 51 to 56 begin with a lower-case send. Only the case of their first
                // letter separates them from the SendX pattern used above.
                functionName = new String("sendInternalDelivery");
                break;
            case 52:
                functionName = new String("sendInternalDeliveryCorrection");
                break;
            case 53:
                functionName = new String("sendWaste");
                break;
            case 54:
                functionName = new String("sendInventory");
                break;
            case 55:
                functionName = new String("sendInternalIssue");
                break;
            case 56:
                functionName = new String("sendExternalDeliveryCorrection");
                break;
            case 57:
                functionName = new String("getExternalDeliveryCorrection");
                break;
            case 58:
                // This name differs from ordinal 33 and from the lower-case readWeb name at 87,
                // though all three end in LoyaltySystem.
                functionName = new String("ReadPointsRuleLoyaltySystem");
                break;
            case 59:
                functionName = new String("SendCustomer");
                break;
            case 60:
                functionName = new String("SendProduct");
                break;
            case 61:
                functionName = new String("sendZwrotDoDostawcy");
                break;
            case 62:
                functionName = new String("SendVignetteDoc");
                break;
            case 63:
                functionName = new String("sendPrzesuniecieTowarowPrzecenionych");
                break;
            case 64:
                functionName = new String("SendOperator");
                break;
            case 65:
                functionName = new String("ReadCustomerSaleLimitInfo");
                break;
            case 66:
                functionName = new String("SendFifo");
                break;
            case 67:
                functionName = new String("SendLotClear");
                break;
            case 68:
                functionName = new String("SendLotStore");
                break;
            case 69:
                functionName = new String("sendZamowienieZewnetrzne");
                break;
            case 70:
                // Ordinals 70 and 71 are distinct names sharing the documentCounter prefix.
                functionName = new String("documentCounterIncAndRead");
                break;
            case 71:
                functionName = new String("documentCounterRead");
                break;
            case 72:
                // Ordinals 72 to 77 all start with quantity. Nothing in this method links one of
                // them to another or imposes an order of calls.
                functionName = new String("quantityIsAvailable");
                break;
            case 73:
                functionName = new String("quantityLock");
                break;
            case 74:
                functionName = new String("quantityRead");
                break;
            case 75:
                functionName = new String("quantityRemoveLocked");
                break;
            case 76:
                functionName = new String("quantityUnlock");
                break;
            case 77:
                functionName = new String("quantityRemove");
                break;
            case 78:
                functionName = new String("ReadAirportData");
                break;
            case 79:
                functionName = new String("SendReceiptRefundInvoice");
                break;
            case 80:
                functionName = new String("BlockDocumentToEdit");
                break;
            case 81:
                functionName = new String("SendExceptionTab");
                break;
            case 82:
                functionName = new String("SendAndReadTime");
                break;
            case 83:
                functionName = new String("SendStanStacji");
                break;
            case 84:
                functionName = new String("sendExternalIssue");
                break;
            case 85:
                functionName = new String("ReadConfigParamsForPos");
                break;
            case 86:
                functionName = new String("sendObrotOpakowaniami");
                break;
            case 87:
                functionName = new String("readWebRulesDiscountLoyaltySystem");
                break;
            case 88:
                functionName = new String("sendReclamation");
                break;
            case 89:
                functionName = new String("ReadCashOutForLatestShift");
                break;
            case 90:
                functionName = new String("ReadCurrencyRates");
                break;
            case 91:
                functionName = new String("GetPartieTowaru");
                break;
            case 92:
                functionName = new String("IsAllDocsOneCommentList");
                break;
            case 93:
                functionName = new String("ReadCommentForDoc");
                break;
            case 94:
                functionName = new String("ReadDataForGastroSet");
                break;
            case 95:
                functionName = new String("IsInventoryLotCleared");
                break;
            case 96:
                functionName = new String("sendZamowienieWewnetrzne");
                break;
            case 97:
                functionName = new String("readMMDocParam");
                break;
            case 98:
                functionName = new String("readImagesForConfig");
                break;
            case 99:
                functionName = new String("readLotProfiles");
                break;
            case 100:
                // Ordinals 100, 101 and 102 share the sendMonitoring prefix.
                functionName = new String("sendMonitoringTypeDef");
                break;
            case 101:
                functionName = new String("sendMonitoringOperation");
                break;
            case 102:
                functionName = new String("sendMonitoringValChange");
                break;
            case 103:
                functionName = new String("SendPartClearingDoc");
                break;
            case 104:
                functionName = new String("readConfigParams");
                break;
            case 105:
                functionName = new String("readReceipt");
                break;
            case 106:
                functionName = new String("sendPosDbUUID");
                break;
            case 107:
                functionName = new String("readCustomerAccount");
                break;
            case 108:
                functionName = new String("rcpEventSend");
                break;
            case 109:
                functionName = new String("readProductShiftPatterns");
                break;
            case 110:
                // The clPos names sit at ordinals 110 to 112, 123, 124 and 136, so they are not
                // one contiguous range.
                functionName = new String("clPosRegister");
                break;
            case 111:
                functionName = new String("clPosLoginRequest");
                break;
            case 112:
                functionName = new String("clPosInitExchangeSession");
                break;
            case 113:
                // The initDb names sit at ordinals 113 to 118, 121, 133, 138 to 140 and 161.
                // Because they are not contiguous, finding them all needs a search by prefix
                // rather than by range.
                functionName = new String("initDbVatRate");
                break;
            case 114:
                functionName = new String("initDbUnitName");
                break;
            case 115:
                functionName = new String("initDbCurrency");
                break;
            case 116:
                functionName = new String("initDbPaymentForm");
                break;
            case 117:
                functionName = new String("initDbBarcodeFormat");
                break;
            case 118:
                functionName = new String("initDbProductGroup");
                break;
            case 119:
                // Ordinals 119 and 120 pair a write name with a read name as two separate
                // functions.
                functionName = new String("localParamWrite");
                break;
            case 120:
                functionName = new String("localParamRead");
                break;
            case 121:
                functionName = new String("initDbProductGroupTree");
                break;
            case 122:
                functionName = new String("readReceiptFooter");
                break;
            case 123:
                functionName = new String("clPosVerifyConnect");
                break;
            case 124:
                functionName = new String("clPosStartDataExchange");
                break;
            case 125:
                // Names ending in Paczka appear at ordinals 125, 126, 150, 163, 171, 172, 176,
                // 179, 197 and 198, mixing upper- and lower-case first letters.
                functionName = new String("ReadProductsByTimePaczka");
                break;
            case 126:
                functionName = new String("ReadCustomersByTimePaczka");
                break;
            case 127:
                functionName = new String("readMinimarketDok");
                break;
            case 128:
                functionName = new String("readMinimarketPozDok");
                break;
            case 129:
                functionName = new String("readWojewodztwa");
                break;
            case 130:
                functionName = new String("readKraje");
                break;
            case 131:
                functionName = new String("readCategoryGroups");
                break;
            case 132:
                functionName = new String("sendInvoiceVAT");
                break;
            case 133:
                functionName = new String("initDbGastroSet");
                break;
            case 134:
                functionName = new String("SendEKopiaRaportuFiskalnego");
                break;
            case 135:
                functionName = new String("readInternalOrderFromCustomer");
                break;
            case 136:
                functionName = new String("clPosUnRegister");
                break;
            case 137:
                functionName = new String("DeleteEKopieRaportuFiskalnego");
                break;
            case 138:
                functionName = new String("initDbCustomerCardFormat");
                break;
            case 139:
                functionName = new String("initDbDiscountLevel");
                break;
            case 140:
                functionName = new String("initDbRegula");
                break;
            case 141:
                functionName = new String("readBarcode");
                break;
            case 142:
                functionName = new String("readConsent");
                break;
            case 143:
                functionName = new String("readPersonType");
                break;
            case 144:
                functionName = new String("readConsentStatus");
                break;
            case 145:
                functionName = new String("readKomplety");
                break;
            case 146:
                functionName = new String("readArticle");
                break;
            case 147:
                functionName = new String("findDocuments");
                break;
            case 148:
                functionName = new String("readDocument");
                break;
            case 149:
                functionName = new String("zapiszDokument");
                break;
            case 150:
                functionName = new String("readCustomersByTimeByTypePaczka");
                break;
            case 151:
                functionName = new String("readMagazyny");
                break;
            case 152:
                functionName = new String("readDefinicjeKodu");
                break;
            case 153:
                functionName = new String("readBanks");
                break;
            case 154:
                functionName = new String("readFakturaDoZwrotu");
                break;
            case 155:
                // This is distinct from ordinal 1, ReadProductStock; the two names differ only by
                // the word All.
                functionName = new String("ReadAllProductStock");
                break;
            case 156:
                functionName = new String("odczytajDokumenty");
                break;
            case 157:
                functionName = new String("aktualizujDokument");
                break;
            case 158:
                functionName = new String("readHeadersDocument");
                break;
            case 159:
                functionName = new String("checkExistsDocuments");
                break;
            case 160:
                functionName = new String("readFrazy");
                break;
            case 161:
                functionName = new String("initDbFrazy");
                break;
            case 162:
                functionName = new String("insertTekstPozForInvToRecPPrem");
                break;
            case 163:
                functionName = new String("readCategoriesPaczka");
                break;
            case 164:
                functionName = new String("sendKorektaWZ");
                break;
            case 165:
                functionName = new String("sendFakturaKorygujacaVAT");
                break;
            case 166:
                functionName = new String("WriteNotatki");
                break;
            case 167:
                functionName = new String("readKursEuroWgAsortymentow");
                break;
            case 168:
                functionName = new String("sendZwrotOdbDoFaktury");
                break;
            case 169:
                functionName = new String("getLastInvoiceCorrectionIdForInvoice");
                break;
            case 170:
                functionName = new String("readPowodyKorekt");
                break;
            case 171:
                functionName = new String("ReadMiastaPaczka");
                break;
            case 172:
                functionName = new String("ReadUlicePaczka");
                break;
            case 173:
                functionName = new String("SendMiasto");
                break;
            case 174:
                functionName = new String("SendUlica");
                break;
            case 175:
                functionName = new String("readStopkaDok");
                break;
            case 176:
                functionName = new String("readHistoriaKontrahentaByTimePaczka");
                break;
            case 177:
                functionName = new String("readKsefParams");
                break;
            case 178:
                functionName = new String("checkIsSendedDocToKsefAndLockDoc");
                break;
            case 179:
                functionName = new String("readStanyTowarowByTimePaczka");
                break;
            case 180:
                functionName = new String("readFirstInvIdForInvoiceCorr");
                break;
            case 181:
                functionName = new String("readIlosciDostawIZwrotow");
                break;
            case 182:
                functionName = new String("ReadNotatki");
                break;
            case 183:
                functionName = new String("readTargetyISprzedaz");
                break;
            case 184:
                functionName = new String("readInternalOrderIdIssuedByTemplate");
                break;
            case 185:
                functionName = new String("sendAndReadFrakcjeDRS");
                break;
            case 186:
                functionName = new String("readListaFormatowEtykiet");
                break;
            case 187:
                functionName = new String("readFormatEtykiety");
                break;
            case 188:
                functionName = new String("readOOTandemForInvoiceCorr");
                break;
            case 189:
                // Ordinals 189 and 190 differ only in the Products or Customers part of the name.
                functionName = new String("ReadProductsBatchStartIds");
                break;
            case 190:
                functionName = new String("ReadCustomersBatchStartIds");
                break;
            case 191:
                functionName = new String("readNaleznosciOdbiorcow");
                break;
            case 192:
                functionName = new String("readNumDok");
                break;
            case 193:
                functionName = new String("documentCreateNrDok");
                break;
            case 194:
                // Ordinals 37, 194 and 196 to 198 store plain literals; the resulting text is the
                // same as with new String.
                functionName = "ReadProduct";
                break;
            case 195:
                functionName = new String("readZobowiazaniaOdbiorcow");
                break;
            case 196:
                // The highest valid ordinal is 198. A new function would take 199 and needs its
                // own case placed before default.
                functionName = "readOdbiorcaBatchIds";
                break;
            case 197:
                functionName = "readOdbiorcaPaczka";
                break;
            case 198:
                functionName = "readOdbProdPaczka";
                break;
            default:
                // Every other ordinal, negative ones included, ends here. sneakyThrow throws the
                // InvalidCommandException itself; the surrounding throw only satisfies the
                // compiler.
                throw sneakyThrow(new InvalidCommandException("Nieprawidłowy typ rozkazu"));
        }
        // Stored under the key Function. This is the only entry the method itself puts into the
        // map.
        main.putString("Function", functionName);

        return main;
    }

    // Throws the exception described by the response's "Exception" entry, if it carries a message.
    public static void throwIfException(ValueMap response) throws ConnectionException2 {

        // Both locals are declared outside the try so their values outlive it. Each ends up null
        // when its key is absent.
        String message;
        DataArray cause;
        ValueMap exceptionStruct;
        try {
            // getStruct is inside the try, so a DataException3 from it or from the reads below
            // makes the method return without throwing.
            exceptionStruct = response.getStruct("Exception");
            // The presence test looks up the upper-cased key MESSAGE in fields directly, while
            // getString receives the mixed-case name. message stays null only when that key is
            // missing.
            if (exceptionStruct.fields.containsKey(("Message").toUpperCase())) {
                message = exceptionStruct.getString("Message");
                // A message that is present but null becomes an empty string, so it still leads to
                // a throw below.
                if (message == null) {
                    message = "";
                }
            } else {
                message = null;
            }

            // The CAUSE key is tested the same upper-cased way. The table's elements are cast to
            // String further down.
            if (exceptionStruct.fields.containsKey(("Cause").toUpperCase())) {
                cause = exceptionStruct.getTable("Cause");
            } else {
                cause = null;
            }
        } catch (Exception e) {
            if (e instanceof DataException3) {
                return;
            }
            throw sneakyThrow(e);
        }

        // Without a message nothing is thrown, even when a Cause table was found.
        if (message != null) {
            Exception exceptionCause = null;

            if (cause != null) {
                // The loop walks the table from last to first, so the first element ends up
                // outermost. Example: Cause [a, b, c] gives Exception(a) caused by Exception(b)
                // caused by Exception(c).
                for (int i = cause.items.size() - 1; i >= 0; i--) {
                    // Each element must be a String; any other type fails the cast with
                    // ClassCastException.
                    CharSequence cause_elem = (String) cause.get(i);
                    if (exceptionCause != null) {
                        exceptionCause = new Exception((String) cause_elem, exceptionCause);
                    } else {
                        exceptionCause = new Exception((String) cause_elem);
                    }
                }

                // An empty Cause table leaves exceptionCause null, yet the two-argument
                // constructor is still used.
                throw sneakyThrow(new ConnectionException2(message, exceptionCause));
            }

            // Reached when the message exists but the CAUSE key did not.
            throw sneakyThrow(new ConnectionException2(message));
        }
    }

    // Rethrows any exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at run time, so the original throwable is thrown
        // as it is. The method never returns; its RuntimeException return type only lets callers
        // write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
