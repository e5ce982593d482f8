/*
 * Fixes the generic response handler's result type to String and adds nothing else.
 */
package network;

public class StringHttpResponseHandler extends AsyncHttpResponseHandler<String>{

}
