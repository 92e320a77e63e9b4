/*
 * A ReportedException whose message is the detail's toString, keeping the ErrorDetail for callers.
 */
package unnamed;

public class DetailedException extends ReportedException {
    public final ErrorDetail detail;

    public DetailedException(ErrorDetail detail) {
        super(detail.toString());
        this.detail = detail;
    }
}
