package billing;

/**
 * STAND-IN for the app store's billing service, which is not rebuilt here. It answers every
 * purchase as not paid. Only a test's own call to answerPaidForTest makes it answer paid.
 */
public final class BillingStandIn {

    public interface PurchaseListener {
        void onPurchaseFinished(String productId, boolean paid);
    }

    private static boolean answerPaid = false;

    private BillingStandIn() {
    }

    public static void answerPaidForTest(boolean paid) {
        answerPaid = paid;
    }

    public static void purchase(String productId, PurchaseListener listener) {
        listener.onPurchaseFinished(productId, answerPaid);
    }
}
