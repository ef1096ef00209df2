package unnamed;

import java.util.List;

public interface StringListHolder {
   /**
    * Interface fields are implicitly public static final, so every implementer shares this one
    * list.
    */
   List<String> values=new IgnoredTokens();
}
