/*
 * Names the synchronization steps, each with a group number and a label string; every step but the
 * last is in group 1.
 */
package unnamed;

public enum SyncStep {
  t00_SyncStart(1, "SyncStart"),
  t01_Products(1, "SyncTimeProductImport"),
  t02_OperatorProfiles(1, "SyncTimeOperatorProfilesImport"),
  t03_CustomersImport(1, "SyncTimeCustomersImport"),
  t04_CustomersExport(1, "SyncTimeCustomersExport"),
  t05_ReceiptsExport(1, "SyncTimeReceiptsExport"),
  t06_DailyReportsExport(1, "SyncTimeDailyReportsExport"),
  t07_DiscountRulesImport(1, "SyncTimeDiscountRulesImport"),
  t08_CustomerAccountImport(1, "SyncTimeCustomerAccountsImport"),
  t09_CustomerAccountExport(1, "SyncTimeCustomerAccountsExport"),
  t10_ImagesImport(1, "SyncTimeImagesImport"),
  t11_PhrasesImport(1, "SyncTimePhrases"),
  t12_ReceiptsImport(1, "SyncTimeReceiptsImport"),
  t13_ListsImport(1, "SyncTimeListImport"),
  t14_DocImport(1, "SyncTimeDocImport"),
  t15_ProductStocksImport(1,"SyncTimeProductStocksImport"),
  t15_CodeDefinitionsImport(1,"SyncTimeCodeDefinitionsImport"),
  t16_DrsPackagesImport(1,"SyncTimeDrsPackagesImport"),
  /**
   * The only group 2 entry, and its label starts with SyncLastExtId instead of SyncTime.
   */
  i01_DocExtId(2, "SyncLastExtIdDocImport");

  /**
   * Labels are all distinct, so a label identifies one constant even where two names share the t15
   * prefix.
   */
  public final String label;
  public final int group;

  SyncStep(int group, String label) {
    this.label = label;
    this.group = group;
  }
}
