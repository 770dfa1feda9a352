/*
 * Gson adapter between Offer and a flat JSON object. write emits every column in Offer.COLUMNS
 * order, taking each value from the offer's ContentValues with the type its column needs, while
 * read collects the known keys into ContentValues and then builds the Offer; rate is nested in
 * both directions.
 */
package dorvenia.ru.calc.network.adapters;

import android.content.ContentValues;

import dorvenia.ru.calc.provider.model.Offer;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/**
 * Reads and writes the offers server's offer JSON: keys named like the Offers table's columns,
 * with "rate" an object whose "default_value" is the yearly rate. Other keys and nulls are
 * skipped.
 */
public class OfferTypeAdapter extends TypeAdapter<Offer> {

    /**
     * A list, so read can test key names with contains.
     */
    private static final List<String> COLUMNS = Arrays.asList(Offer.COLUMNS);

    @Override
    public void write(JsonWriter out, Offer offer) throws IOException {
        ContentValues values = offer.getValues();
        out.beginObject();
        for (String column : Offer.COLUMNS) {
            out.name(column);
            if (column.equals("rate")) {
                // rate is written from getRate(), not from values, so a round trip keeps only its
                // default value.
                out.beginObject().name("default_value").value(offer.getRate().getDefaultValue()).endObject();
            } else if (column.equals("term")) {
                // A missing or non-numeric term gives null, which JsonWriter writes as null and
                // read then skips.
                out.value(values.getAsInteger(column));
            } else if (column.equals("amount_limit")) {
                out.value(values.getAsDouble(column));
            } else {
                out.value(values.getAsString(column));
            }
        }
        out.endObject();
    }

    @Override
    public Offer read(JsonReader in) throws IOException {
        ContentValues values = new ContentValues();
        in.beginObject();
        while (in.hasNext()) {
            String name = in.nextName();
            // Nulls are skipped before any typed read, since nextInt or nextString would throw on
            // them.
            if (in.peek() == JsonToken.NULL || !COLUMNS.contains(name)) {
                in.skipValue();
            } else if (name.equals("rate")) {
                in.beginObject();
                while (in.hasNext()) {
                    if (in.nextName().equals("default_value")) {
                        // Stored as the text of the parsed double, e.g. 12.5 becomes the string
                        // 12.5.
                        values.put(name, Double.toString(in.nextDouble()));
                    } else {
                        in.skipValue();
                    }
                }
                in.endObject();
            } else if (name.equals("term")) {
                // A term that is not a whole number, e.g. 12.5, makes nextInt throw
                // NumberFormatException and fails the whole read.
                values.put(name, in.nextInt());
            } else if (name.equals("amount_limit")) {
                values.put(name, in.nextDouble());
            } else {
                values.put(name, in.nextString());
            }
        }
        in.endObject();
        return new Offer(values);
    }
}
