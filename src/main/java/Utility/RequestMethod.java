/*
 * Two constants naming the HTTP request verbs GET and POST.
 */
package Utility;

public enum RequestMethod
{
    GET,
    POST
}
