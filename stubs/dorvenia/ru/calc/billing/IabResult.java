// Stand-in for the in-app billing helper's IabResult (Play billing can't be had here): the
// outcome of a billing operation; response 0 is success.
package dorvenia.ru.calc.billing;

public class IabResult {

    private final int response;
    private final String message;

    IabResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    /**
     * Only success is exposed here; the real class also has getResponse, getMessage and isFailure.
     */
    public boolean isSuccess() {
        return response == 0;
    }

    @Override
    public String toString() {
        return "IabResult: " + message + " (response: " + response + ")";
    }
}
