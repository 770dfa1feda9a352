/*
 * Defines the provider's content URIs and the UriMatcher codes that LoancalcProvider switches on:
 * 1xx for loans, 2xx for extras and 300 for offers. The nested classes build URIs for loans,
 * extras and offers, and parse ids back out of a URI's last path segment.
 */
package dorvenia.ru.calc.provider;

import android.content.UriMatcher;
import android.net.Uri;

import dorvenia.ru.calc.util.TextUtils;

import java.util.List;

public class LoancalcContract {

    private static final String AUTHORITY = "dorvenia.ru.calc.provider";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);
    /**
     * Built once at class load, and the numeric codes here must match the case labels in
     * LoancalcProvider.
     */
    private static final UriMatcher URI_MATCHER = buildUriMatcher();

    public static UriMatcher getUriMatcher() {
        return URI_MATCHER;
    }

    private static UriMatcher buildUriMatcher() {
        UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

        uriMatcher.addURI(AUTHORITY, "loans", 100);
        // '#' matches only digits and is added before '*', so loans/5 maps to 101 while loans/5,7
        // falls through to 102.
        uriMatcher.addURI(AUTHORITY, "loans/#", 101);
        uriMatcher.addURI(AUTHORITY, "loans/*", 102);
        uriMatcher.addURI(AUTHORITY, "extras", 200);
        // A loan's extras sit one level below loans/#, so they get their own codes (201, and 202
        // for a single extra).
        uriMatcher.addURI(AUTHORITY, "loans/#/extras", 201);
        uriMatcher.addURI(AUTHORITY, "loans/#/extras/#", 202);
        uriMatcher.addURI(AUTHORITY, "offers", 300);

        return uriMatcher;
    }
    public static class Loans {
        public static final Uri CONTENT_URI;

        static {
            CONTENT_URI = LoancalcContract.CONTENT_URI.buildUpon().appendPath("loans").build();
        }

        public static long parseId(Uri uri) {
            List<String> pathSegments = uri.getPathSegments();
            // Takes the last segment, so .../loans/42 gives 42. A non-numeric last segment, such
            // as a comma-joined id list, throws NumberFormatException.
            return Long.parseLong(pathSegments.get(pathSegments.size() - 1));
        }

        public static Uri getLoanUri(long id) {
            return CONTENT_URI.buildUpon().appendPath(String.valueOf(id)).build();
        }

        public static Uri getLoansUri(List<Long> ids) {
            // Puts all ids into one path segment, which matches code 102. The provider splits that
            // segment on commas, so the joined text must be comma-separated ids.
            return CONTENT_URI.buildUpon().appendPath(TextUtils.join(ids)).build();
        }

    }

    public static class Extras {
        public static final Uri CONTENT_URI;

        static {
            CONTENT_URI = LoancalcContract.CONTENT_URI.buildUpon().appendPath("extras").build();
        }

        public static long parseId(Uri uri) {

            List<String> pathSegments = uri.getPathSegments();
            return Long.parseLong(pathSegments.get(pathSegments.size() - 1));
        }

        public static Uri getLoanExtrasUri(long loanId) {
            // Built from the root URI rather than Extras.CONTENT_URI, giving loans/{loanId}/extras
            // (code 201).
            return LoancalcContract.CONTENT_URI.buildUpon().appendPath("loans").appendPath(String.valueOf(loanId)).appendPath("extras").build();
        }

        public static Uri getExtraUri(long loanId, long extraId) {
            // Gives loans/{loanId}/extras/{extraId} (code 202), which is the only extras URI the
            // provider's insert accepts.
            return LoancalcContract.CONTENT_URI.buildUpon().appendPath("loans").appendPath(String.valueOf(loanId)).appendPath("extras").appendPath(String.valueOf(extraId)).build();
        }
    }

    public static class Offers {
        public static final Uri CONTENT_URI;

        static {
            CONTENT_URI = LoancalcContract.CONTENT_URI.buildUpon().appendPath("offers").build();
        }
        public static Uri getOfferUri(long id) {
            return CONTENT_URI.buildUpon().appendPath(String.valueOf(id)).build();
        }
    }

}
