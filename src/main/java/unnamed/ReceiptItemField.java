/*
 * Lists the item-level field kinds of a receipt line, each with a fixed numeric code. Codes run
 * from 0 to 37 without gaps, then jump to 45, 47 and 49. Unknown is 9999, and the lot entries lie
 * between 10000 and 19999.
 */
package unnamed;

public enum ReceiptItemField {
    it00_Petrol(0),
    it01_Description(1),
    it02_SerialNumber(2),
    it03_PowiazaniePoz(3),
    it04_ParentUUID(4),
    it05_ExtRecItemInfo(5),
    it06_GastroComments(6),
    it07_ModifiedForKitchen(7),
    it08_StornoTypeForKitchen(8),
    it09_UUID(9),
    it10_SentToKitchen(10),
    it11_ParentReceiptItemId(11),
    it12_Lot(12),
    it13_Comment1(13),
    it14_Comment2(14),
    it15_BaseItemExtId(15),
    it16_ItemRelatedInfo(16),
    it17_ItemOrderForKitchen(17),
    it18_CommentsToItem(18),
    it19_ItemRelatedInfoExt(19),
    it20_ItemChangedPriceRetail(20),
    it21_SkladnikZestawuProduktUUID(21),
    it22_LinkItemToOrderFromCustomerItem(22),
    it23_StockQuantity(23),
    it24_DiscountName(24),
    it25_RealQuantity(25),
    it26_QuantityOfBulkPack(26),
    it27_GroupGTU(27),
    it28_WagaDodatkowa(28),
    it29_ItemBlockSendToKitchen(29),
    it30_PaybackPointsToPosition(30),
    it31_InputMethod(31),
    it32_zntpKodCN(32),
    it33_zntpPKWiU(33),
    it34_zntpJmNazwa(34),
    it35_NazwaTowaru(35),
    it36_ItemPositionRad3(36),
    it37_ItemKitchenTime(37),
    it45_OutgoingLotNumber(45),
    it47_UuidPowPozDlaWorka(47),
    it49_Location(49),
    Unknown(9999),
    it10000_LotHeader(10000),
    it10001_LotDescription1(10001),
    it10002_LotDescription2(10002),
    it10003_LotDescription3(10003),
    it10004_LotDescription4(10004),
    it10005_LotNumber(10005),
    it19999_LotEnd(19999);

    /**
     * Code and ordinal part ways after it37: it45_OutgoingLotNumber has code 45 but ordinal 38, so
     * lookups by code cannot use ordinal().
     */
    public final int code;

    /**
     * A mutable field on an enum constant is shared by every user of that constant in the process;
     * it starts at -1 for every constant.
     */
    public int cachedIndex;

    ReceiptItemField(int code) {
        this.code = code;
        this.cachedIndex = -1;
    }
}
