/*
 * Walks trees of maps and arrays depth first and emits one line per field or element, either to
 * standard output or into a returned string. The struct and table helpers call each other whenever
 * a value is itself a struct or table, so nesting of any depth is followed. formatField builds
 * each struct field line and renders Date payloads through the date converter. The string variants
 * return an empty string for a null root; the print variants do not check for null.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Set;

/**
 * Static helpers that render ValueMap and DataArray trees as text. Each nesting level adds five
 * spaces to the prefix.
 */
public abstract  class StructPrinter{

    /**
     * Each map entry is copied into a Field2 so formatField sees its label, type and payload. A
     * nested struct or table is printed right after its parent's line. Lines follow the
     * ConcurrentHashMap key iteration, which is not insertion order.
     */
    public static void printStruct(ValueMap rowToPrint,  String prefix){

        ConcurrentHashMap fields = rowToPrint.fields;
        Iterator<String> it = ((Set<String>) fields.keySet()).iterator();
        while(it.hasNext()){
            String k = it.next();
            FieldEntry x = (FieldEntry) fields.get(k);

            Field2 y = new Field2(1);
            y.descriptor = x.type;
            y.payload = x.value;
            y.label = x.name;


            System.out.println(formatField(prefix,y));

            if (y.getDescriptor()==FieldType.TABLE ) {
                printTable((DataArray)y.getPayload(),prefix + "     ");
            }
            if (y.getDescriptor() == FieldType.STRUCT ) {
                printStruct((ValueMap)y.getPayload(),prefix + "     ");
            }
        }
    }

    /**
     * Same traversal as printStruct, but each line ends with a newline and is appended to the
     * result, so nested text joins cleanly.
     */
    public static String structToString(ValueMap rowToPrint, String prefix){
       String ret="";
       // A null map gives an empty string, which also covers a null nested struct reached by
       // recursion.
       if(rowToPrint == null){
           return ret;
       }

        ConcurrentHashMap fields = rowToPrint.fields;
        Iterator<String> it = ((Set<String>) fields.keySet()).iterator();
        while(it.hasNext()){
            String k = it.next();
            FieldEntry x = (FieldEntry) fields.get(k);

            Field2 y = new Field2(1);
            y.descriptor = x.type;
            y.payload = x.value;
            y.label = x.name;

            ret=StringBuilders.of(ret).append(formatField(prefix,y)).append("\n").toString();

            if (y.getDescriptor()==FieldType.TABLE ) {
                ret=ret+tableToString((DataArray)y.getPayload(),prefix + "     ");
            }
            if (y.getDescriptor() == FieldType.STRUCT ) {
                ret=ret+structToString((ValueMap)y.getPayload(), prefix + "     ");
            }
        }
        return ret;
    }

    /**
     * Struct tables print every field of every row. Tables of tables recurse with an indexed
     * prefix. Any other element type prints one line per element with its index.
     */
    public static void  printTable(DataArray tableToPrint,  String prefix){

       FieldType t = tableToPrint.type;
       ArrayList thelist =   tableToPrint.items;

       // Only STRUCT and TABLE elements can nest; every other type is treated as a leaf.
       if (t == FieldType.STRUCT  || t== FieldType.TABLE )
       {
           if (t==FieldType.STRUCT ) {
               for (int i = 0; i < thelist.size(); i++){
                   ValueMap x = (ValueMap) tableToPrint.get(i);

                   ConcurrentHashMap fields = x.fields;
                   Iterator<String> it = ((Set<String>) fields.keySet()).iterator();
                   while(it.hasNext()){
                       String k = it.next();
                       FieldEntry r = (FieldEntry) fields.get(k);

                       Field2 y = new Field2(1);
                       y.descriptor = r.type;
                       y.payload = r.value;
                       y.label = r.name;

                       // only the printed line carries the row number, nested values use the plain prefix
                       String rowPrefix = prefix + " row " + i + " ";
                       System.out.println(formatField(rowPrefix,y));

                       if (y.getDescriptor()==FieldType.TABLE ) {
                           printTable((DataArray)y.getPayload(),prefix + "     ");
                       }
                       if (y.getDescriptor() == FieldType.STRUCT ) {
                           printStruct((ValueMap)y.getPayload(),prefix + "     ");
                       }
                   }
               }
           }
           if (t==FieldType.TABLE) {
               for (int i = 0; i < thelist.size(); i++){
                   DataArray subtableToPrint = (DataArray)tableToPrint.get(i);
                   // The child prefix grows by table index. For example, prefix ">" and i = 2 give
                   // ">table 2 :     ".
                   printTable(subtableToPrint,prefix + "table " + i  + " : " + "    ");
               }
           }
       }else
       {
           // Leaf elements are printed with toString, so a null element throws
           // NullPointerException here.
           for( int i =0; i <thelist.size(); i++) {
               Object x = tableToPrint.get(i);
               System.out.println(prefix + " Pole nr " + i + " " + tableToPrint.type + " v: " + x.toString());
           }
       }
    }

    /**
     * Mirrors printTable but collects the text, and returns an empty string for a null table.
     */
    public static String tableToString(DataArray tableToPrint, String prefix){
        String ret="";

        if(tableToPrint==null){
            return ret;
        }

        FieldType t = tableToPrint.type;
        ArrayList thelist =   tableToPrint.items;

        if (t == FieldType.STRUCT  || t== FieldType.TABLE )
        {
            if (t==FieldType.STRUCT ) {
                for (int i = 0; i < thelist.size(); i++){
                    ValueMap x = (ValueMap) tableToPrint.get(i);

                    ConcurrentHashMap fields = x.fields;
                    Iterator<String> it = ((Set<String>) fields.keySet()).iterator();
                    while(it.hasNext()){
                        String k = it.next();
                        FieldEntry r = (FieldEntry) fields.get(k);

                        Field2 y = new Field2(1);
                        y.descriptor = r.type;
                        y.payload = r.value;
                        y.label = r.name;

                        // Struct rows here put the row index before the prefix and build the line
                        // inline without formatField, so a Date payload appears in its default
                        // string form.
                        ret=ret+i+prefix+y.getLabel()+" "+y.getDescriptor()+" v:"+y.getPayload()+"\n";


                        if (y.getDescriptor()==FieldType.TABLE ) {
                            ret=ret+tableToString((DataArray)y.getPayload(),prefix + "     ");
                        }
                        if (y.getDescriptor() == FieldType.STRUCT ) {
                            ret=ret+structToString((ValueMap)y.getPayload(), prefix + "     ");
                        }
                    }
                }
            }
            if (t==FieldType.TABLE) {
                for (int i = 0; i < thelist.size(); i++){
                    DataArray subtableToPrint = (DataArray)tableToPrint.get(i);
                    // Each subtable's text is appended in index order under its own indexed
                    // prefix.
                    ret=ret+tableToString(subtableToPrint,prefix + "table " + i  + " : " + "    ");
                }
            }
        }else
        {
            for( int i =0; i <thelist.size(); i++) {
                Object x = tableToPrint.get(i);
                // Example: prefix "" and element 7 at index 0 give " Pole nr 0 " followed by the
                // type, " v: 7" and a newline.
                ret=ret+prefix + " Pole nr " + i + " " + t + " v: " + x.toString()+"\n";
            }
        }
        return ret;
    }

    /**
     * Produces prefix, label, a space, the type, " v:" and the value. For example, prefix "  ",
     * label qty and payload 5 give "  qty", then the type, then " v:5".
     */
    public static String formatField(String prefix, Field2 field){
        String ret="";

        // Date payloads go through DateConverter and appear as invariant time text; all other
        // payloads are appended as they are.
        if (field.getPayload() instanceof Date ){
            ret=StringBuilders.of(prefix).append(field.getLabel()).append(" ").append(field.getDescriptor()).append(" v:").append(DateConverter.format(((Date)field.getPayload())).toInvariantTime()).toString();
        }else {
            ret=StringBuilders.of(prefix).append(field.getLabel()).append(" ").append(field.getDescriptor()).append(" v:").append(field.getPayload()).toString();
        }

        return ret;
    }

}
