/*
 * Html calls this for tags. Each opening li adds a newline and each closing ul adds one. So
 * <ul><li>a</li><li>b</li></ul> gives "\na\nb\n".
 */
package dorvenia.ru.calc.util;

import android.text.Editable;
import android.text.Html;

import org.xml.sax.XMLReader;

public class UITagHandler implements Html.TagHandler {

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if (tag.equalsIgnoreCase("ul") && !opening) {
            output.append("\n");
        }
        if (tag.equalsIgnoreCase("li") && opening) {
            output.append("\n");
        }
    }
}
