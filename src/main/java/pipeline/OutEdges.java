/*
 * Immutable value that groups an image edge and a request edge with input and output format codes.
 * equals, hashCode and toString cover the four fields in the same order, so equal instances hash
 * alike.
 */
package pipeline;

import app.dispatch.ToStringHelper;
import app.graph.Edge;

final public class OutEdges {
    public final Edge imageEdge;
    public final Edge requestEdge;
    public final int inputFormat;
    public final int outputFormat;

    public OutEdges(Edge imageEdge, Edge requestEdge, int inputFormat, int outputFormat) {
        this.imageEdge = imageEdge;
        this.requestEdge = requestEdge;
        this.inputFormat = inputFormat;
        this.outputFormat = outputFormat;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof OutEdges) {
            OutEdges other = (OutEdges) o;
            // Compares both edges first, then the two formats, and returns false at the first
            // mismatch. Both edges must be non-null.
            if (!imageEdge.equals(other.imageEdge)) {
                return false;
            }
            if (!requestEdge.equals(other.requestEdge)) {
                return false;
            }
            if (inputFormat != other.inputFormat) {
                return false;
            }
            return outputFormat == other.outputFormat;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Each step multiplies the running value by 1000003 and XORs in the next field, so
        // swapping imageEdge and requestEdge normally changes the hash even though the same two
        // values are involved.
        return 1000003 * ((1000003 * ((1000003 * (imageEdge.hashCode() ^ 1000003)) ^ requestEdge.hashCode())) ^ inputFormat) ^ outputFormat;
    }

    @Override
    public final String toString() {
        return ToStringHelper.finish(new StringBuilder("Out{imageEdge=").append(imageEdge).append(", requestEdge=").append(requestEdge).append(", inputFormat=").append(inputFormat).append(", outputFormat="), outputFormat, "}");
    }
}
