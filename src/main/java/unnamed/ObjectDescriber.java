/*
 * Appends a short identity label for an object: its class name, a '{' and its identity hash code
 * in hex, or "null" when the object is null.
 */
package unnamed;

public abstract class ObjectDescriber
{  
    
    public static void appendObjectHeader(StringBuilder out,Object dscv) 
    {
        if(dscv==null){
            out.append("null");
            return;
        }
        
        String clsName = dscv.getClass().getSimpleName();
        if(clsName.length()>0)
        {
            
        }
        else
        {
            // getSimpleName is empty for anonymous classes, so the binary name is used with its
            // package prefix cut, e.g. "a.b.Outer$1" becomes "Outer$1".
            clsName = dscv.getClass().getName();
            
            int sindex = clsName.lastIndexOf('.');
            if(sindex>0){
                
                clsName = clsName.substring(sindex + 1);
                
            }
        }
        
        out.append(clsName);
        out.append('{');
        out.append(Integer.toHexString(System.identityHashCode(dscv)));
       
    }

    
}
