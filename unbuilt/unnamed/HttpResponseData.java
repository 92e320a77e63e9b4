/*
 * Immutable holder for one HTTP response: status, headers, protocol version, request time, body
 * and the coroutine context of the call. Every field is set in the constructor and read through
 * its getter, and toString shows only the status code.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

public final class HttpResponseData {
   public final StatusCode statusCode;
   public final ResponseMeta headers;
   public final ProtocolVersion version;
   public final RequestTime requestTime;
   public final Object body;
   public final CoroutineContext callContext;
   public final ResponseMeta job;

   public HttpResponseData(StatusCode statusCode, ResponseMeta headers, ProtocolVersion version, RequestTime requestTime, Object body, CoroutineContext callContext) {
      this.statusCode = statusCode;
      this.headers = headers;
      this.version = version;
      this.requestTime = requestTime;
      this.body = body;
      this.callContext = callContext;
      // job does not come from a constructor argument; each instance gets its own value from
      // ResponseMetaFactory.create(null, 1, null).
      this.job = ResponseMetaFactory.create(null, 1, null);
   }

   public final Object getBody() {
      return this.body;
   }

   public final CoroutineContext getCallContext() {
      return this.callContext;
   }

   public final ProtocolVersion getVersion() {
      return this.version;
   }

   public final ResponseMeta getHeaders() {
      return this.headers;
   }

   public final ResponseMeta getJob() {
      return this.job;
   }

   public final StatusCode getStatusCode() {
      return this.statusCode;
   }

   public final RequestTime getRequestTime() {
      return this.requestTime;
   }

   @Override
   public String toString() {
      return "HttpResponseData=(statusCode=" + this.statusCode + ')';
   }
}
