/*
 * Filters one of several adapter types, chosen by kind, on the android.widget.Filter model:
 * performFiltering builds a new list on the filter's worker thread, and publishResults installs it
 * on the adapter and notifies it on the UI thread. Kinds 1 and 5 leave text matching to the
 * adapter and then sort. Kind 2 matches document rows with optional isactive/isinactive tokens,
 * and kind 3 restarts paged loading. Kind 4 and the default read mode words from the constraint to
 * pick a date window stored in preferences, then apply type, group and category selections.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;
import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.widget.Filter;
import android.widget.Filterable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;

public final class MultiFilter extends Filter {
  /**
   * Picks the adapter class that source is cast to in both filter methods; it must match the
   * adapter given to the constructor, or filtering fails with ClassCastException.
   */
  public final int kind;
  public Filterable source;
  
  /**
   * The adapter must implement Filterable, or this cast throws.
   */
  public MultiFilter(RecyclerView.Adapter adapter, int kind) {
      this.kind = kind;
      this.source = (Filterable) adapter;
  }
  /**
   * Every kind keeps the default conversion (the search-suggestion cursor filter is appcompat's
   * own SearchView code).
   */
  @Override
  public CharSequence convertResultToString(Object resultValue) {
      switch (kind) {
          default:
              return super.convertResultToString(resultValue);
      }
  }
  @Override
  public final void publishResults(CharSequence constraint, FilterResults results) {
      switch (kind) {
          case 1 :
              SortableListAdapter sortableListAdapter = ((SortableListAdapter) source);
              sortableListAdapter.filteredItems = new ArrayList<>();
              // The result list replaces filteredItems outright before the adapter is notified.
              sortableListAdapter.filteredItems = (ArrayList) results.values;
              sortableListAdapter.notifyDataSetChanged();
              break;
          case 2 :
              DocumentAdapter documentAdapter = ((DocumentAdapter) source);
              documentAdapter.dataHolder = (RecordList) results.values;
              documentAdapter.notifyDataSetChanged();
              break;
          case 3 :
              // Kind 3 hands the page to the adapter's main-thread handler through PostRunnable
              // and ignores null results.
              if (results.values != null)
                  ((PagedSearchAdapter) source).mainHandler.post(new PostRunnable(15, this, results.values));
              break;
          case 4 :
              ListSearchHolder holder = ((ListSearchHolder) source);
              holder.filteredDocuments = (List) results.values;
              holder.notifyDataSetChanged();
              break;
          case 5 :
              ProductSearchAdapter psa = ((ProductSearchAdapter) source);
              psa.filteredItems = (ArrayList) results.values;
              psa.notifyDataSetChanged();
              break;
          default:
              SelectableItemAdapter selectableItemAdapter = ((SelectableItemAdapter) source);
              selectableItemAdapter.items = (List) results.values;
              selectableItemAdapter.notifyDataSetChanged();
      }
  }
  @Override
  public final FilterResults performFiltering(CharSequence charSequence) {
      switch (kind) {
          case 1 :
              SortableListAdapter sortableListAdapter = ((SortableListAdapter) source);
              ArrayList filteredList1 = new ArrayList<>();
              if (charSequence.length() == 0) {
                  // Sorting a copy leaves allItems in its original order; an empty constraint
                  // shows every item, ordered by sortField.
                  ArrayList copy = new ArrayList<>(sortableListAdapter.allItems);

                  Collections.sort(copy, new AspectRatioComparator(sortableListAdapter, sortableListAdapter.sortField, 1));
                  filteredList1.addAll(copy);
              } else {
                  // The adapter's own filter matches against the lowercased text, and the result
                  // is sorted with the same comparator as the empty case.
                  filteredList1 = sortableListAdapter.filter(charSequence.toString().toLowerCase());
                  Collections.sort(filteredList1, new AspectRatioComparator(sortableListAdapter, sortableListAdapter.sortField, 1));
              }
              FilterResults filterResults1 = new FilterResults();
              filterResults1.values = filteredList1;
              return filterResults1;
          case 2 :
              DocumentAdapter documentAdapter = ((DocumentAdapter) source);
              RecordList ts;
              // An empty constraint publishes initialData itself, not a copy.
              if (charSequence.length() == 0) {
                  ts = documentAdapter.initialData;
              } else {
                  String query = charSequence.toString().toLowerCase();
                  String lowerCase = query.toLowerCase();
                  ArrayList arrayList = new ArrayList();
                  if (!query.isEmpty()) {
                      for (int i = 0; i < ((ArrayList) documentAdapter.initialData.delegate).size(); i++) {
                          DocumentListRow listItem2 = (DocumentListRow) ((ArrayList) documentAdapter.initialData.delegate).get(i);
                          // A query containing isactive keeps only matching active rows, and
                          // isinactive keeps only matching inactive rows. With neither token,
                          // matching rows of either state pass. For example, with isactive every
                          // inactive row is dropped, because neither later branch accepts it.
                          if (listItem2.active && lowerCase.contains("isactive")) {
                              // matchesFilter receives the whole lowercased query, tokens
                              // included.
                              if (documentAdapter.matchesFilter(lowerCase, listItem2)) {
                                  arrayList.add(listItem2);
                              }
                          } else if (!listItem2.active && lowerCase.contains("isinactive")) {
                              if (documentAdapter.matchesFilter(lowerCase, listItem2)) {
                                  arrayList.add(listItem2);
                              }
                          } else if (!lowerCase.contains("isinactive") && !lowerCase.contains("isactive") && documentAdapter.matchesFilter(lowerCase, listItem2)) {
                              arrayList.add(listItem2);
                          }
                      }
                  }
                  ts = new RecordList(arrayList);
              }
              FilterResults filterResults21 = new FilterResults();
              filterResults21.values = ts;
              return filterResults21;
          case 3 :
              PagedSearchAdapter ad = ((PagedSearchAdapter) source);
              // Resets the cursor and flags so the new query loads from offset 0; loadNextPage
              // returns that first page directly on the worker thread.
              ad.lastQuery = charSequence.toString().toLowerCase();
              ad.offset = 0;
              ad.hasMorePages = true;
              ad.idle = false;
              RecordList newList = ad.loadNextPage(true);

              FilterResults filterResults4 = new FilterResults();
              filterResults4.values = newList;
              return filterResults4;
          case 4 :
              ListSearchHolder listSearchHolder = ((ListSearchHolder) source);
              List items;
              if (charSequence.length() == 0) {
                  // An empty constraint shows every document, with no date, type, group or
                  // category test.
                  items = listSearchHolder.documents;
              } else {
                  String query = charSequence.toString().toLowerCase();
                  List m = listSearchHolder.documents;
                  String lowerCase2 = query.toLowerCase();

                  ArrayList arrayList2 = new ArrayList();
                  if (!query.isEmpty()) {
                      for (int x = 0; x < m.size(); x++) {
                          Document document = (Document) m.get(x);
                          String filterKey = listSearchHolder.filterKey;
                          // A fresh date is built per document; every date comparison below is a
                          // dayDifference from today or from the stored to date.
                          CalendarDate todaysDate = new CalendarDate();
                          // Matches of the all/today/yesterday modes pass; otherwise the remaining date modes decide
                          if (!lowerCase2.contains("all")
                                  && (!lowerCase2.contains("yesterday") || todaysDate.dayDifference(document.operationDate) != 1 && todaysDate.dayDifference(document.operationDate) != 0)
                                  && (!lowerCase2.contains("today") || lowerCase2.contains("fromdatetotoday") || todaysDate.dayDifference(document.operationDate) != 0)) {
                              // This point is reached only when none of the all, today or
                              // yesterday tests passed. A constraint holding none of days,
                              // fromdatetotoday or fromdatetodate then skips the document, so such
                              // a constraint yields an empty list. fromdatetotoday contains today,
                              // which is why the today test excludes it.
                              if (lowerCase2.contains("days")) {
                                  // In days mode the window length is FilterDateAmount under the
                                  // filter key, defaulting to 0. With 7 stored, a document at a
                                  // dayDifference of 9 from today is skipped, while one at 7 is
                                  // kept.
                                  int maxDays = InventApp.getPrefs().getInt(filterKey + "FilterDateAmount", 0);
                                  if (todaysDate.dayDifference(document.operationDate) > maxDays) {
                                      continue;
                                  }
                              } else if (lowerCase2.contains("fromdatetotoday")) {
                                  try {
                                      // In fromdatetotoday mode, daysSinceFrom is today's
                                      // dayDifference from the stored from date, which defaults to
                                      // today's own formatted date. With daysSinceFrom at 5,
                                      // documents at 0 to 5 pass and those at -1 or 6 are skipped.
                                      int daysSinceFrom = todaysDate.dayDifference(DateConverter.parse("yyyy.MM.dd",
                                              InventApp.getPrefs().getString(filterKey + "FilterDateFrom", todaysDate.format("yyyy.MM.dd"))));
                                      if (daysSinceFrom < 0 || todaysDate.dayDifference(document.operationDate) < 0) {
                                          continue;
                                      }
                                      if (todaysDate.dayDifference(document.operationDate) > daysSinceFrom) {
                                          continue;
                                      }
                                  } catch (DateParseException e) {
                                      InventApp.logger.log(Level.WARNING, e.getMessage(), e);
                                      // An unparsable stored date drops the document after
                                      // logging, and the warning repeats for every document.
                                      continue;
                                  }
                              } else {
                                  if (!lowerCase2.contains("fromdatetodate")) {
                                      continue;
                                  }
                                  try {
                                      String fromText = InventApp.getPrefs().getString(filterKey + "FilterDateFrom", todaysDate.format("yyyy.MM.dd"));
                                      String toText = InventApp.getPrefs().getString(filterKey + "FilterDateTo", todaysDate.format("yyyy.MM.dd"));
                                      CalendarDate fromDate = DateConverter.parse("yyyy.MM.dd", fromText);
                                      CalendarDate toDate = DateConverter.parse("yyyy.MM.dd", toText);
                                      // In fromdatetodate mode, rangeDays is the to date's
                                      // dayDifference from the from date. A document passes when
                                      // its dayDifference from the to date lies between 0 and
                                      // rangeDays. With rangeDays at 10, values 0, 3 and 10 pass
                                      // while -1 and 11 are skipped; a negative rangeDays skips
                                      // everything.
                                      int rangeDays = toDate.dayDifference(fromDate);
                                      if (rangeDays < 0 || toDate.dayDifference(document.operationDate) < 0) {
                                          continue;
                                      }
                                      if (toDate.dayDifference(document.operationDate) > rangeDays) {
                                          continue;
                                      }
                                  } catch (DateParseException e) {
                                      InventApp.logger.log(Level.WARNING, e.getMessage(), e);
                                      continue;
                                  }
                              }
                          }

                          // After the date test, an empty selectedTypes admits every type, and a
                          // selectedGroupId of 0 or less admits every customer.
                          if (listSearchHolder.selectedTypes.isEmpty() || listSearchHolder.selectedTypes.contains(document.documentType)) {
                              int groupId = listSearchHolder.selectedGroupId;
                              // includeEmpty decides whether documents without items may appear.
                              if ((groupId <= 0 || document.customerId == groupId) && (listSearchHolder.includeEmpty || !document.items.isEmpty())) {
                                  if (!listSearchHolder.selectedCategories.isEmpty()) {
                                      // When categories are selected, a document with no
                                      // sourceDocType is excluded.
                                      DocumentType category = document.sourceDocType;
                                      if (category == null || !listSearchHolder.selectedCategories.contains(category)) {
                                          continue;
                                      }
                                  }
                                  arrayList2.add(document);
                              }
                          }
                      }

                  }
                  items = arrayList2;
              }

              FilterResults filterResults9 = new FilterResults();
              filterResults9.values = items;
              return filterResults9;
          case 5 :
              ProductSearchAdapter productSearchAdapter = ((ProductSearchAdapter) source);
              ArrayList filteredList5 = new ArrayList<>();
              if (charSequence.length() == 0) {
                  ArrayList copy = new ArrayList<>(productSearchAdapter.allItems);
                  // Same scheme as kind 1, but the comparator is built from filterText with mode
                  // 2.
                  Collections.sort(copy, new AspectRatioComparator(productSearchAdapter, productSearchAdapter.filterText, 2));
                  filteredList5.addAll(copy);
              } else {
                  filteredList5 = productSearchAdapter.filter(charSequence.toString().toLowerCase());
                  Collections.sort(filteredList5, new AspectRatioComparator(productSearchAdapter, productSearchAdapter.filterText, 2));
              }
              FilterResults filterResults5 = new FilterResults();
              filterResults5.values = filteredList5;
              return filterResults5;
          default:
              SelectableItemAdapter selectableItemAdapter = (SelectableItemAdapter) source;
              List items2;
              if (charSequence.length() == 0) {
                  // The default kind reads displayedItems but publishes into items, so an empty
                  // constraint republishes displayedItems unchanged.
                  items2 = selectableItemAdapter.displayedItems;
              } else {
                  String constr = charSequence.toString().toLowerCase();
                  String lowerCase2 = constr.toLowerCase();

                  ArrayList arrayList2 = new ArrayList();
                  if (!constr.isEmpty()) {
                      for (int x = 0; x < selectableItemAdapter.displayedItems.size(); x++) {
                          DocumentRecord documentRecord = (DocumentRecord) selectableItemAdapter.displayedItems.get(x);
                          // Date preferences are looked up with the adapter's title as key prefix.
                          String filterKey = selectableItemAdapter.title;
                          CalendarDate todaysDate = new CalendarDate();

                          // Matches of the all/today/yesterday modes pass; otherwise the remaining date modes decide
                          if (!lowerCase2.contains("all")
                                  && (!lowerCase2.contains("yesterday") || todaysDate.dayDifference(documentRecord.documentTime) != 1 && todaysDate.dayDifference(documentRecord.documentTime) != 0)
                                  && (!lowerCase2.contains("today") || lowerCase2.contains("fromdatetotoday") || todaysDate.dayDifference(documentRecord.documentTime) != 0)) {
                              // Same mode-word rules and numbers as kind 4, applied to
                              // documentTime, with each mode's range checks folded into one
                              // condition.
                              if (lowerCase2.contains("days")) {
                                  int maxDays = InventApp.getPrefs().getInt(filterKey + "FilterDateAmount", 0);
                                  if (todaysDate.dayDifference(documentRecord.documentTime) > maxDays) {
                                      continue;
                                  }
                              } else if (lowerCase2.contains("fromdatetotoday")) {
                                  try {
                                      int daysSinceFrom = todaysDate.dayDifference(DateConverter.parse("yyyy.MM.dd",
                                              InventApp.getPrefs().getString(filterKey + "FilterDateFrom", todaysDate.format("yyyy.MM.dd"))));
                                      if (daysSinceFrom < 0 || todaysDate.dayDifference(documentRecord.documentTime) < 0 || todaysDate.dayDifference(documentRecord.documentTime) > daysSinceFrom) {
                                          continue;
                                      }
                                  } catch (DateParseException e) {
                                      InventApp.logger.log(Level.WARNING, e.getMessage(), e);
                                      continue;
                                  }
                              } else {
                                  if (!lowerCase2.contains("fromdatetodate")) {
                                      continue;
                                  }
                                  try {
                                      String fromText = InventApp.getPrefs().getString(filterKey + "FilterDateFrom", todaysDate.format("yyyy.MM.dd"));
                                      String toText = InventApp.getPrefs().getString(filterKey + "FilterDateTo", todaysDate.format("yyyy.MM.dd"));
                                      CalendarDate fromDate = DateConverter.parse("yyyy.MM.dd", fromText);
                                      CalendarDate toDate = DateConverter.parse("yyyy.MM.dd", toText);
                                      int rangeDays = toDate.dayDifference(fromDate);
                                      if (rangeDays < 0 || toDate.dayDifference(documentRecord.documentTime) < 0 || toDate.dayDifference(documentRecord.documentTime) > rangeDays) {
                                          continue;
                                      }
                                  } catch (DateParseException e) {
                                      InventApp.logger.log(Level.WARNING, e.getMessage(), e);
                                      continue;
                                  }
                              }
                          }

                          // An empty pendingItems admits every documentType, a lastPosition of 0
                          // or less admits every contractorId, and an empty pendingOrder admits
                          // every option1.
                          if (selectableItemAdapter.pendingItems.size() == 0 || selectableItemAdapter.pendingItems.contains(documentRecord.documentType)) {
                              if (selectableItemAdapter.lastPosition <= 0 || documentRecord.contractorId == selectableItemAdapter.lastPosition) {
                                  if (selectableItemAdapter.pendingOrder.size() == 0 || selectableItemAdapter.pendingOrder.contains(documentRecord.option1))
                                      arrayList2.add(documentRecord);
                              }
                          }
                      }
                  }
                  items2 = arrayList2;
              }
              FilterResults filterResults3 = new FilterResults();
              filterResults3.values = items2;
              return filterResults3;
      }
  }

  /**
   * source stays null with this constructor, so both filter methods need a source assigned first.
   */
  public MultiFilter() {
      kind = 0;
  }
}
