/*
 * SAX handler that rebuilds a nested struct from Packet XML and also writes structs out as nested
 * Item elements. While reading, startElement pushes one StackEntry per Item, and endElement pops
 * each finished child into the struct or table entry beneath it, so the outermost entry stays on
 * the stack. The closing Packet tag sets finished and then aborts the parse with a SAXException.
 * getStruct, getPacketId and getDescription work only after both Packet tags were seen. While
 * writing, writeValue, writeStruct and writeTable recurse through the same field types and emit
 * the Type, Name, Value and IsNull attributes that startElement reads back.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.Set;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;
import org.xml.sax.helpers.DefaultHandler;

public final class PacketXmlHandler 
  extends DefaultHandler
{
  public char invalidChars[] = new char[0];
  public boolean packetStarted = false;
  public boolean finished = false;
  /**
   * Holds one entry per open Item, and the outermost entry is never popped, so after parsing it is
   * the result that getStruct returns.
   */
  public Stack stack = null;
  public String description = "";
  public String packetId = "";
  public final String PACKET = "Packet";
  public final String TYPE = "Type";
  public final String TABLE_TYPE = "TableType";
  public final String NAME = "Name";
  public final String VALUE = "Value";
  public final String IS_NULL = "IsNull";
  public final String ITEM = "Item";
  public final String DESCRIPTION = "Description";
  public final String ID = "Id";
  /**
   * Needed only for IDENTIFIER fields: when it is null, reading or writing one fails with
   * DataException3.
   */
  public RasterEncoder converter = null;
  
  public PacketXmlHandler(RasterEncoder converter)
  {
    this.stack = new Stack();
    this.converter = converter;
    
    // Holds 28 codes (1–8, 11, 12 and 14–31). Codes 0, 9, 10 and 13 are absent, so
    // stripControlChars leaves them in place.
    this.invalidChars = new char[28];
    
    this.invalidChars[0] = 1;
    this.invalidChars[1] = 2;
    this.invalidChars[2] = 3;
    this.invalidChars[3] = 4;
    this.invalidChars[4] = 5;
    this.invalidChars[5] = 6;
    this.invalidChars[6] = 7;
    this.invalidChars[7] = 8;
    
    this.invalidChars[8] = 11;
    this.invalidChars[9] = 12;
    
    this.invalidChars[10] = 14;
    this.invalidChars[11] = 15;
    this.invalidChars[12] = 16;
    this.invalidChars[13] = 17;
    this.invalidChars[14] = 18;
    this.invalidChars[15] = 19;
    this.invalidChars[16] = 20;
    this.invalidChars[17] = 21;
    this.invalidChars[18] = 22;
    this.invalidChars[19] = 23;
    this.invalidChars[20] = 24;
    this.invalidChars[21] = 25;
    this.invalidChars[22] = 26;
    this.invalidChars[23] = 27;
    this.invalidChars[24] = 28;
    this.invalidChars[25] = 29;
    this.invalidChars[26] = 30;
    this.invalidChars[27] = 31;
  }
  
  @Override
  public final void startElement(String namespaceURI, String localName, String qName, Attributes atts)
    throws SAXException
  {
    try
    {
      // Element names match case-insensitively, and any element other than Packet or Item is
      // ignored. An attribute missing from the tag gives null.
      if (qName.equalsIgnoreCase("Packet"))
      {
        this.description = atts.getValue("Description");
        
        this.packetId = atts.getValue("Id");
        
        this.packetStarted = true;
      }
      else if (qName.equalsIgnoreCase("Item"))
      {
        // parseType throws SAXException directly for an unknown Type, outside the catch clauses
        // below.
        FieldType AktType = parseType(atts.getValue("Type"));
        
        String itemName = atts.getValue("Name");
        // Container entries take their value from children as they close. TABLE also records its
        // element type from TableType, so even an empty table keeps its type.
        if (AktType == FieldType.TABLE)
        {
          FieldType TType = parseType(atts.getValue("TableType"));
          
          StackEntry entry = new StackEntry(itemName, FieldType.TABLE, TType);
          
          this.stack.push(entry);
        }
        else if (AktType == FieldType.STRUCT)
        {
          StackEntry entry = new StackEntry(itemName, FieldType.STRUCT, null);
          
          this.stack.push(entry);
        }
        else if (AktType == FieldType.IDENTIFIER)
        {
          if (this.converter == null) {
            throw new DataException3("Typ UdrIdentifier nie jest obsługiwany, brak obiektu konwertera");
          }
          // The identifier is parsed at once from the Value attribute, since characters discards
          // any body text.
          Identifier newId = this.converter.parseIdentifier(atts.getValue("Value"));
          
          StackEntry entry = new StackEntry();
          
          entry.name = itemName;
          entry.type = AktType;
          entry.value = newId;
          
          this.stack.push(entry);
        }
        else
        {
          // Every other type hands the raw Value string and IsNull flag to StackEntry. endElement
          // later casts the entry's value to Integer, Boolean, BigDecimal, Date or String by type.
          String Value = atts.getValue("Value");
          String isNull = atts.getValue("IsNull");
          
          StackEntry entry = new StackEntry(AktType, Value, itemName, isNull);
          
          this.stack.push(entry);
        }
      }
    }
    catch (ImportException ex)
    {
      // Checked errors from the converter and data layer are rethrown as SAXException, keeping the
      // handler's signature and the original cause.
      throw new SAXException(ex.getMessage(), ex);
    }
    catch (DataException3 dEx)
    {
      throw new SAXException(dEx.getMessage(), dEx);
    }
  }
  
  @Override
  public final void endElement(String localName, String namespaceURI, String qName)
    throws SAXException
  {
    String ElemName;
    if (qName.equalsIgnoreCase("Packet"))
    {
      // The Packet end tag marks completion and then throws to stop the parser. Callers must catch
      // this SAXException and check isComplete rather than treat it as a failure.
      this.finished = true;
      
      throw new SAXException("Packet finished");
    }
    if (!qName.equalsIgnoreCase("Item")) {
      return;
    }
    // When the outermost Item closes it stays on the stack as the result instead of being attached
    // to a parent.
    if (this.stack.size() == 1) {
      return;
    }
    // The closed child is popped, and the new top (its parent) receives it by name if it is a
    // struct or is appended to if it is a table.
    StackEntry abstractEntry = (StackEntry)this.stack.pop();
    
    StackEntry tableEntry = (StackEntry)this.stack.peek();
    if (tableEntry.type == FieldType.STRUCT)
    {
      ValueMap struct = (ValueMap) tableEntry.value;
      
      ElemName = abstractEntry.name;
      
      Object data = abstractEntry.value;
      FieldType typ = abstractEntry.type;
      // The cases assume ordinal 7 is TABLE and 6 is STRUCT, then 5 down to 0 hold string,
      // integer, boolean, decimal, date and identifier values, as the casts show. Reordering
      // FieldType changes which put method runs.
      switch (typ.ordinal())
      {
      case 7: 
        struct.putTable((DataArray)data, ElemName);
        
        break;
      case 6: 
        struct.putStruct((ValueMap)data, ElemName);
        
        break;
      case 5: 
        struct.putString(ElemName, (String)data);
        break;
      case 4: 
        struct.putInteger((Integer)data, ElemName);
        break;
      case 3: 
        struct.putBoolean(ElemName, (Boolean)data);
        break;
      case 2: 
        struct.putDecimal(ElemName, (BigDecimal)data);
        
        break;
      case 1: 
        struct.putDate(ElemName, (Date)data);
        
        break;
      case 0: 
        struct.putIdentifier(ElemName, (Identifier)data);
        
        break;
      }
    }
    else
    {
      // A parent that is neither STRUCT nor TABLE means an Item was nested inside a scalar Item,
      // which is rejected.
      if (tableEntry.type != FieldType.TABLE) {
        throw new SAXException("Nieprawidłowy typ przedostatniego elementu na stosie wywołań: " + tableEntry.type.toString());
      }
      DataArray table = (DataArray)tableEntry.value;
      try
      {
        // Only the value is appended, so table order follows document order and item names are
        // dropped.
        table.add(abstractEntry.value);
      }
      catch (DataException3 ddEx)
      {
        throw new SAXException("Błąd podczas dodawania elementu do tablicy", ddEx);
      }
    }
  }
  
  /**
   * Items carry all their data in attributes, so text content is ignored.
   */
  @Override
  public final void characters(char[] ch, int start, int length) {}
  
  /**
   * Matches s case-insensitively against each constant's toString, so the typ.toString() text
   * written by writeValue reads back to the same constant.
   */
  public static FieldType parseType(String s)
    throws SAXException
  {
    String str = "";
    for (int i = 0; i < FieldType.values().length; i++)
    {
      if (FieldType.values()[i].toString().compareToIgnoreCase(s) == 0) {
        return FieldType.values()[i];
      }
      str = String.valueOf(String.valueOf(str)) + FieldType.values()[i].toString() + "|";
    }
    throw new SAXException("Nierozpoznany typ danych: " + s);
  }
  
  /**
   * Emits one Item per value: a container becomes an Item wrapping its children, and a scalar
   * becomes an empty Item whose Value holds the text and whose IsNull marks null.
   */
  public final void writeValue(AppBridge aw, String name, FieldType typ, Object value)
    
    throws StructConversionException, DataException3, SAXException
  {
    String itemName = "Item";
    AttributesImpl itemAtt = new AttributesImpl();
    itemAtt.clear();
    
    itemAtt.addAttribute("", "", "Type", "CDATA", typ.toString());
    itemAtt.addAttribute("", "", "Name", "CDATA", name);
    try
    {
      // Uses the same ordinal mapping as endElement, and value must be of the Java type that its
      // case casts to.
      switch (typ.ordinal())
      {
      case 7: 
        // TableType is written so that startElement can rebuild the element type even when the
        // table has no items.
        itemAtt.addAttribute("", "", "TableType", "CDATA", ((DataArray)value).type.toString());
        
        aw.startElement(itemName, itemAtt);
        writeTable(aw, (DataArray)value);
        aw.endElement(itemName);
        
        break;
      case 6: 
        aw.startElement(itemName, itemAtt);
        writeStruct(aw, (ValueMap)value);
        aw.endElement(itemName);
        
        break;
      case 5: 
        String sValue = "";
        String isNull = "false";
        // A null value writes an empty Value with IsNull true, which keeps it distinct from an
        // empty string, written with IsNull false.
        if (value == null) {
          isNull = "true";
        } else {
          sValue = stripControlChars((String)value);
        }
        itemAtt.addAttribute("", "", "Value", "CDATA", sValue);
        itemAtt.addAttribute("", "", "IsNull", "CDATA", isNull);
        
        aw.startElement(itemName, itemAtt);
        aw.endElement(itemName);
        
        break;
      
      case 4: 
        sValue = "";
        isNull = "false";
        if (value == null) {
          isNull = "true";
        } else {
          sValue = ((Integer)value).toString();
        }
        itemAtt.addAttribute("", "", "Value", "CDATA", sValue);
        itemAtt.addAttribute("", "", "IsNull", "CDATA", isNull);
        
        aw.startElement(itemName, itemAtt);
        aw.endElement(itemName);
        
        break;
      case 3: 
        sValue = "";
        isNull = "false";
        if (value == null)
        {
          isNull = "true";
        }
        else
        {
          sValue = "true";
          if (!((Boolean)value).booleanValue()) {
            sValue = "false";
          }
        }
        itemAtt.addAttribute("", "", "Value", "CDATA", sValue);
        itemAtt.addAttribute("", "", "IsNull", "CDATA", isNull);
        
        aw.startElement(itemName, itemAtt);
        aw.endElement(itemName);
        
        break;
      case 2: 
        sValue = "";
        isNull = "false";
        if (value == null)
        {
          isNull = "true";
        }
        else
        {
          BigDecimal bValue = (BigDecimal)value;
          bValue = bValue.add(BigDecimal.ZERO);
          
          DecimalFormatSymbols dfs = new DecimalFormatSymbols(Locale.getDefault());
          
          // The separator is forced to '.' so the output doesn't depend on the default locale. The
          // pattern always gives four decimals and no grouping, e.g. 12.5 becomes "12.5000" and
          // 1234567 becomes "1234567.0000".
          dfs.setDecimalSeparator('.');
          
          DecimalFormat formater = new DecimalFormat("0.0000", dfs);
          try
          {
            sValue = formater.format(bValue);
          }
          catch (Exception eEx)
          {
            // NumberFormatException is a RuntimeException, so the catch below rewraps it as
            // DataException3.
            throw new NumberFormatException(eEx.getMessage());
          }
        }
        itemAtt.addAttribute("", "", "Value", "CDATA", sValue);
        itemAtt.addAttribute("", "", "IsNull", "CDATA", isNull);
        
        aw.startElement(itemName, itemAtt);
        aw.endElement(itemName);
        
        break;
      case 1: 
        sValue = "";
        isNull = "false";
        if (value == null)
        {
          isNull = "true";
        }
        else
        {
          Date dvalue = (Date)value;
          // Dates are written as epoch milliseconds in decimal, e.g. one second after the epoch
          // gives "1000".
          sValue = new BigDecimal(dvalue.getTime()).toString();
        }
        itemAtt.addAttribute("", "", "Value", "CDATA", sValue);
        itemAtt.addAttribute("", "", "IsNull", "CDATA", isNull);
        
        aw.startElement(itemName, itemAtt);
        aw.endElement(itemName);
        
        break;
      case 0: 
        // Identifiers need the converter and are written without an IsNull attribute.
        if (this.converter == null) {
          throw new DataException3("Obsługa Identyfikatorów wymaga dokończenia");
        }
        sValue = this.converter.serializeIdentifier((Identifier)value);
        
        itemAtt.addAttribute("", "", "Value", "CDATA", sValue);
        
        aw.startElement(itemName, itemAtt);
        aw.endElement(itemName);
      }
    }
    catch (RuntimeException rEx)
    {
      // Any runtime failure, such as a ClassCastException when value doesn't match typ, is
      // rewrapped with the field name and value added.
      final String sval = ", ";
      throw new DataException3("Błąd podczas przetwarzania na XML, nazwa: " + name + sval + "wartość: " + value, rEx);
    }
  }
  
  /**
   * ConcurrentHashMap iteration order is unspecified, so fields may appear in any order. Reading
   * doesn't depend on that order, because endElement stores struct fields by name.
   */
  public final void writeStruct(AppBridge aw, ValueMap struct)
    throws StructConversionException
  {
    ConcurrentHashMap elements = struct.fields;
    for (String ElemName : (Set<String>) elements.keySet())
    {
      FieldEntry curElement = (FieldEntry) elements.get(ElemName);
      TaggedValue3 v = new TaggedValue3(1);
      v.label = curElement.name;
      v.descriptor = curElement.type;
      v.complaintData3 = curElement.value;
      try
      {
        writeValue(aw, v.getLabel(), v.getDescriptor(), v.getValue());
      }
      catch (DataException3 dEx)
      {
        // Failures deep in nested structs surface as one StructConversionException, with the chain
        // kept as causes.
        throw new StructConversionException("Błąd podczas konwersji UdrStruct na XML", dEx);
      }
      catch (SAXException sEx)
      {
        throw new StructConversionException("Błąd podczas konwersji UdrStruct na XML", sEx);
      }
    }
  }
  
  public final void writeTable(AppBridge aw, DataArray table)
    throws StructConversionException
  {
    // Writes the elements in index order with an empty Name and the table's element type, and
    // endElement restores that order by appending.
    for (int i = 0; i < table.items.size(); i++) {
      try
      {
        writeValue(aw, "", table.type, table.get(i));
      }
      catch (IndexOutOfBoundsException iEx)
      {
        throw new StructConversionException("Błąd podczas konwersji UdrStruct na XML", iEx);
      }
      catch (DataException3 dEx)
      {
        throw new StructConversionException("Błąd podczas konwersji UdrStruct na XML", dEx);
      }
      catch (SAXException sEx)
      {
        throw new StructConversionException("Błąd podczas konwersji UdrStruct na XML", sEx);
      }
    }
  }
  
  /**
   * The first pass records which listed codes occur, and the second replaces each found code with
   * a space across the whole string. With no match, the result is a new String with the same text.
   */
  public final String stripControlChars(String str)
  {
    String resStr = new String(str);
    int tabSize = this.invalidChars.length;
    int[] legalChars = new int[tabSize];
    
    Arrays.fill(legalChars, 0);
    boolean changed = false;
    for (int j = 0; j < str.length(); j++)
    {
      char tmpChar = str.charAt(j);
      for (int i = 0; i < this.invalidChars.length; i++) {
        if (tmpChar == this.invalidChars[i])
        {
          legalChars[i] = 1;
          changed = true;
        }
      }
    }
    if (changed) {
      for (int i = 0; i < tabSize; i++) {
        if (legalChars[i] == 1) {
          resStr = resStr.replace(this.invalidChars[i], ' ');
        }
      }
    }
    return resStr;
  }
  
  public final ValueMap getStruct()
    throws ImportException
  {
    if (!isComplete()) {
      throw new ImportException("Import nie został jeszcze zakończony");
    }
    try
    {
      // The outermost entry left by endElement should be the root struct. An empty stack makes
      // peek throw a RuntimeException, which is reported below as a missing element.
      StackEntry toParse = (StackEntry)this.stack.peek();
      if (toParse.type != FieldType.STRUCT) {
        throw new ImportException("Błędny typ obiektu na szczycie stosu: " + toParse.type.toString() + ", typ oczekiwany STRUCT");
      }
      try
      {
        return (ValueMap)toParse.value;
      }
      catch (RuntimeException rEx)
      {
        throw new ImportException("Typ obiektu na szczycie stosu niezgodny z zadeklarowanym", rEx);
      }
    }
    catch (RuntimeException rEx)
    {
      throw new ImportException("Nieoczekiwany brak elementu na stosie", rEx);
    }
  }
  
  public final boolean isComplete()
  {
    // True only when both the Packet start tag and its end tag have been seen.
    return (this.packetStarted) && (this.finished);
  }
  
  public final String getPacketId()
    throws ImportException
  {
    if (!isComplete()) {
      throw new ImportException("Import nie został jeszcze zakończony");
    }
    // A Packet tag without Id or Description leaves the field null, which is returned here as an
    // empty string.
    if (this.packetId == null) {
      return "";
    }
    return new String(this.packetId);
  }
  
  public final String getDescription()
    throws ImportException
  {
    if (!isComplete()) {
      throw new ImportException("Import nie został jeszcze zakończony");
    }
    if (this.description == null) {
      return "";
    }
    return new String(this.description);
  }
}
