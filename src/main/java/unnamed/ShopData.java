package unnamed;

/**
 * The shop's own details, kept in the Config group "DaneSklepu" (PosRepository.getShopData /
 * saveShopDetails).
 */
public final class ShopData {
    public String name = "";
    public String city = "";
    public String zipCode = "";
    public String street = "";
    public String house = "";
    public String apartmentNo = "";
    public String bankAccount = "";
    public String bankName = "";
    public String nip = "";
    public String phoneNumber = "";
    public int shopNumber = 0;
}
