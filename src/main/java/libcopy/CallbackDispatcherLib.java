// Out-of-build library-internal code moved verbatim from app/ui/callback/CallbackDispatcher.java (no app code creates these branches).
package libcopy;

import app.connection.TimeoutPolicy;
import app.convert.Resolver;
import app.http.HttpRequest;
import app.input.DensityUtils;
import app.task.Schedulers;
import java.util.Optional;
import java.util.concurrent.TimeUnit;
final class CallbackDispatcherLib {
	/**
	 * Builds a TimeoutPolicy that pairs Schedulers.io with the given unit, after null-checking the
	 * unit.
	 */
	public CallbackDispatcher(TimeUnit timeUnit) {
		DensityUtils.checkNotNull(timeUnit, "timeUnit");
		this(new TimeoutPolicy(Schedulers.io, timeUnit));
	}

	public CallbackDispatcher(TimeoutPolicy timeoutPolicy) {
		this.kind = 19;
		this.target = timeoutPolicy;
	}

	/**
	 * The no-argument form uses minutes.
	 */
	public CallbackDispatcher() {
		this(TimeUnit.MINUTES);
	}
	/**
	 * Optional.ofNullable turns a null from the resolver into an empty Optional, so callers never
	 * receive null.
	 */
	@Override
	public final Object resolve(Object obj) {
		HttpRequest httpRequest = (HttpRequest) obj;
		return Optional.ofNullable(((Resolver) this.target).resolve(httpRequest));
	}
}
