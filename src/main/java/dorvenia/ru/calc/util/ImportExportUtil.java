package dorvenia.ru.calc.util;

import android.content.Context;
import android.database.Cursor;
import android.util.SparseArray;

import dorvenia.ru.calc.provider.LoancalcContract;
import dorvenia.ru.calc.provider.model.Extra;
import dorvenia.ru.calc.provider.model.Loan;
import dorvenia.ru.calc.provider.model.LoanFull;

import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.LinkedList;
import java.util.List;

public class ImportExportUtil {

    /**
     * Imports all loans with related extras from JSON data to the database
     *
     * @param context       application context
     * @param importFile    source file with JSON data
     * @return              count of loans imported
     * @throws IOException  if error occurred while reading the file
     */
    public static int importLoans(Context context, File importFile) throws IOException {

        // Gson needs the full generic type because List<LoanFull>.class would lose the element
        // type to erasure.
        Type type = new TypeToken<List<LoanFull>>(){}.getType();
        List<LoanFull> fullRecords = GsonFactory.createGson().fromJson(
                StorageUtils.readFile(importFile), type
        );
        //saving imported loans to db
        for (LoanFull fullRecord : fullRecords) {
            // The loan is persisted before its extras, because the extras are linked to the id it
            // has after persist.
            Loan loan = fullRecord.getLoan();
            // The id from the file is not kept. The id read back after persist is the one the
            // extras point to.
            loan.setId(0L);
            loan.persist(context);
            long loanId = loan.getId();
            List<Extra> extras = fullRecord.getExtras();
            for (Extra extra : extras) {
                // Each extra is re-linked to the newly persisted loan before its own id is cleared
                // and it is saved.
                extra.setLoanId(loanId);
                extra.setId(0L);
                extra.persist(context);
            }
        }
        // Counts every record in the file, whether or not it had extras.
        return fullRecords.size();
    }

    /**
     * Exports selected loans together with related extras to JSON file
     *
     * @param context   application context
     * @param exportTo  target file
     * @param ids       list of loan ids to export
     * @return          count of loans exported
     * @throws IOException  if error occurred while writing to the file
     */
    public static int exportLoans(Context context, File exportTo, List<Long> ids) throws IOException {

        String loanIdsStr = TextUtils.join(ids);

        Cursor cursor = context.getContentResolver().query(
                LoancalcContract.Loans.CONTENT_URI,
                null, "_id IN (" + loanIdsStr + ")",
                null, "_id ASC"
        );

        List<LoanFull> exportingRecords = new LinkedList<LoanFull>();

        // Extras for all selected loans come from a single query and are grouped by loan id,
        // instead of one query per loan.
        SparseArray<List<Extra>> extrasByLoan = groupExtrasByLoan(context, loanIdsStr);

        if (cursor.moveToFirst()) {
            do {
                Loan loan = new Loan(cursor);
                // Keys are loan ids narrowed to int, the same narrowing groupExtrasByLoan uses
                // when filling the array.
                List<Extra> extras = extrasByLoan.get((int) loan.getId());
                // A loan without extras still gets an empty list, so every exported record has an
                // extras array.
                if (extras == null) {
                    extras = new LinkedList<Extra>();
                }
                exportingRecords.add(new LoanFull(loan, extras));
            } while (cursor.moveToNext());
        }
        cursor.close();

        //serialize loans and extras to JSON string
        String exportingJson = GsonFactory.createGson().toJson(exportingRecords);
        //save JSON string to file
        FileOutputStream stream = new FileOutputStream(exportTo);
        try {
            stream.write(exportingJson.getBytes());
        } finally {
            stream.close();
        }
        return exportingRecords.size();
    }

    /**
     * Returns the extras of the given loans keyed by loan id (narrowed to int), in loanId order.
     */
    private static SparseArray<List<Extra>> groupExtrasByLoan(Context context, String loanIdsStr) {
        SparseArray<List<Extra>> extrasByLoan = new SparseArray<List<Extra>>();
        Cursor cursor = context.getContentResolver().query(
                LoancalcContract.Extras.CONTENT_URI,
                null, "loanId IN (" + loanIdsStr + ")",
                null, "loanId ASC"
        );
        if (cursor.moveToFirst()) {
            do {
                Extra extra = new Extra(cursor);
                // get() with a default does not store the new list, so it is put back after each
                // add.
                List<Extra> extras = extrasByLoan.get((int)  extra.getLoanId(), new
                        LinkedList<Extra>());

                extras.add(extra);
                extrasByLoan.put((int) extra.getLoanId(), extras);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return extrasByLoan;
    }
}
