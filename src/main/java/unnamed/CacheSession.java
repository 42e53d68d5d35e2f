package unnamed;

import java.util.ArrayList;

/**
 * VAT rates (VatRate rows, with the letters of VatRateLtr) loaded by PosRepository.getVatRates and
 * kept as its cache while valid.
 */
public final class CacheSession {
    public final ArrayList items = new ArrayList();
    public final DataArray letters;
    public final boolean cacheAllLan;
    public boolean valid = true;

    public CacheSession(DataArray rates, DataArray letters, boolean cacheAllLan) {
        this.letters = letters;
        this.cacheAllLan = cacheAllLan;
        for (Object row : rates.items) {
            items.add(new ProductValue((ValueMap) row));
        }
    }

    public final void add(ProductValue rate) {
        items.add(rate);
    }

    /** The rate whose percentage times 100 is rate (2300 for 23%); null when there is none. */
    public final ProductValue findByRate(int rate) {
        for (Object item : items) {
            ProductValue vat = (ProductValue) item;
            if (vat.percent != null && vat.percent.multiply(MoneyConstants.HUNDRED).toBigDecimal().intValue() == rate) {
                return vat;
            }
        }
        return null;
    }

    public final ProductValue getRate(int rate) {
        return findByRate(rate);
    }

    public final ProductValue findById(int code) {
        for (Object item : items) {
            ProductValue vat = (ProductValue) item;
            if (vat.code == code) {
                return vat;
            }
        }
        return null;
    }
}
