package unnamed;

/** Maps a manufacturer's external id (Producent) to the customer id that stands for it; null when there is none. */
public interface ManufacturerStore {
    Integer findCustomerIdByExternalId(Integer externalId);
}
