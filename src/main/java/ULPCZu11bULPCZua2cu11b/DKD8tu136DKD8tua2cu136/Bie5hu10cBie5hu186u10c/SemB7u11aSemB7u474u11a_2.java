package ULPCZu11bULPCZua2cu11b.DKD8tu136DKD8tua2cu136.Bie5hu10cBie5hu186u10c;

import rxhttp.wrapper.param.RxHttp;
import rxhttp.wrapper.param.RxHttpFormParam;
import rxhttp.wrapper.param.RxHttpNoBodyParam;

/**
 * Request factories: a form POST to a path under the base URL, and a GET of a full URL.
 */
public final class SemB7u11aSemB7u474u11a_2 {

    private SemB7u11aSemB7u474u11a_2() {
    }

    /** POST with a form body; see {@link RxHttp#postForm(String)}. */
    public static RxHttpFormParam fwXqhğfwXqhŽğ(String url) {
        return RxHttp.postForm(url);
    }

    /** GET; see {@link RxHttp#get(String)}. */
    public static RxHttpNoBodyParam SemB7ĚSemB7ѴĚ(String url) {
        return RxHttp.get(url);
    }
}
