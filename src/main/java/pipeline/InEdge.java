/*
 * Immutable value that pairs a graph edge with input and output format codes. equals and hashCode
 * cover all three fields, so two instances with the same content compare equal and can stand in
 * for each other as map keys.
 */
package pipeline;

import app.dispatch.ToStringHelper;
import app.graph.Edge;

final public class InEdge {
    public final Edge edge;
    public final int inputFormat;
    public final int outputFormat;

    public InEdge(Edge edge, int inputFormat, int outputFormat) {
        this.edge = edge;
        this.inputFormat = inputFormat;
        this.outputFormat = outputFormat;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof InEdge) {
            InEdge other = (InEdge) o;
            // edge must be non-null, because equals and hashCode call it directly.
            if (!edge.equals(other.edge)) {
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
        // Mixes each field in turn by XOR and multiplication with 1000003, starting from the edge
        // hash XORed with 1000003.
        return 1000003 * ((1000003 * (edge.hashCode() ^ 1000003)) ^ inputFormat) ^ outputFormat;
    }

    @Override
    public final String toString() {
        return ToStringHelper.finish(new StringBuilder("In{edge=").append(edge).append(", inputFormat=").append(inputFormat).append(", outputFormat="), outputFormat, "}");
    }
}
