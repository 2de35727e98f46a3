/*
 * Signs the user in or out through a web login page shown in a WebView, then hands the account to
 * the presenter so it can pick the next screen. setUp chooses the path from the intent. The logout
 * path loads the server logout page and, once a page finishes, restarts this activity without the
 * logout flag, so the login path runs next. The login path saves a PKCE code verifier and loads
 * the login page with the authorize request in its return URL. It then catches the redirect to the
 * callback address and trades the code for tokens. After the tokens are stored, the presenter
 * fetches user info and calls back openMain, openRegister, openUpdateInfo or onLoadingError. Both
 * WebView clients and the retry button share isTryAgain and the error panel.
 */
package vn.com.cyretro.affiliate.misaid;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import net.openid.appauth.AuthorizationRequest;
import net.openid.appauth.AuthorizationService;
import net.openid.appauth.AuthorizationServiceConfiguration;
import net.openid.appauth.ClientSecretPost;
import net.openid.appauth.CodeVerifierUtil;
import net.openid.appauth.TokenRequest;

import vn.com.cyretro.affiliate.R;
import vn.com.cyretro.affiliate.data.enumeration.RegisterStatus;
import vn.com.cyretro.affiliate.ui.base.BaseMvpActivity;
import vn.com.cyretro.affiliate.ui.main.MainActivity;
import vn.com.cyretro.affiliate.ui.register.RegisterOptionActivity;
import vn.com.cyretro.affiliate.ui.stepupdateinfo.StepUpdateBankInfoActivity;
import vn.com.cyretro.affiliate.ui.stepupdateinfo.StepUpdateIdentityInfoActivity;
import vn.com.cyretro.affiliate.ui.stepupdateinfo.StepUpdateOrganizationUnitInfoActivity;
import vn.com.cyretro.affiliate.util.CacheUtils;
import vn.com.cyretro.affiliate.util.CommonUtils;
import vn.com.cyretro.affiliate.util.DialogUtils;

public class AuthActivity extends BaseMvpActivity<AuthPresenter> implements AuthContract.IView {

    @BindView(R.id.WebView)
    WebView webView;
    @BindView(R.id.lnError)
    LinearLayout lnError;
    @BindView(R.id.btnTryAgain)
    Button btnTryAgain;
    @BindView(R.id.tvHasError)
    TextView tvHasError;
    @BindView(R.id.progressbar)
    ProgressBar mProgressbar;
    /**
     * Created in loginWithMISA. The token exchange reads the verifier back from it, so it must
     * exist before the callback URL is caught.
     */
    private SharedPreferencesRepository sharedPreferencesRepository;
    private AuthorizationService mAuthService;
    private AuthorizationServiceConfiguration mAuthConfig;
    /**
     * Error codes matched against WebView error descriptions, some with equals and some with
     * contains. The net:: ones include that prefix, so they match only descriptions that carry it.
     */
    public final static String ERR_CONNECTION_REFUSED = "ERR_CONNECTION_REFUSED";
    public final static String ERR_SSL_VERSION_INTERFERENCE = "ERR_SSL_VERSION_INTERFERENCE";
    public final static String ERR_CACHE_MISS = "ERR_CACHE_MISS";
    public final static String NET_ERR_CONNECTION_RESET = "net::ERR_CONNECTION_RESET";
    public final static String NET_ERR_NAME_NOT_RESOLVED = "net::ERR_NAME_NOT_RESOLVED";
    public final static String NET_ERR_INTERNET_DISCONNECTED = "net::ERR_INTERNET_DISCONNECTED";
    public final static String BUNDLE_KEY_IS_LOGOUT = "isLogout";
    /**
     * Starts true, so the first page that finishes hides the error panel. The retry button sets it
     * again and showErrorLayout clears it, so a page that finishes after an error leaves the panel
     * up unless a retry came in between.
     */
    private boolean isTryAgain = true;

    @Override
    protected AuthPresenter initPresenter() {
        return new AuthPresenter(this);
    }

    @Override
    public void setUp() {

        // A missing extra reads as false, so a plain launch signs in.
        if (getIntent().getBooleanExtra(BUNDLE_KEY_IS_LOGOUT, false)) {
            doLogout();
        } else {
            loginWithMISA();
        }

    }

    private void doLogout() {
        try {
            webView.setVisibility(View.VISIBLE);
            // The server is asked to redirect to the logout address after sign-out. The error
            // callback below treats reaching that address as the end of logout.
            String logoutUrl = String.format("https://login.example/account/logout?postLogoutRedirectUri=%s&clientId=%s",
                    "https://mobileapp.example/logout", "YOUR_CLIENT_ID");
            webView.setWebViewClient(new WebViewClient() {

                @Override
                public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                    Log.e("WebView", "error http logout" + webView.getUrl());
                    showErrorLayout();
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    Log.e("WebView", "error ssl logout" + webView.getUrl());
                    showErrorLayout();
                }

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    Log.e("WebView", "error receive logout" + webView.getUrl());
                    // WebResourceError.getDescription needs API 23, so older devices skip this
                    // branch and rely on the legacy onReceivedError further down.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // A failed load while the current URL is the post-logout address is taken
                        // as a finished sign-out, so both the page and the panel are hidden
                        // instead of showing an error.
                        if (webView.getUrl().contains("https://mobileapp.example/logout")) {
                            webView.setVisibility(View.GONE);
                            lnError.setVisibility(View.GONE);
                        } else if (error.getDescription().equals(NET_ERR_INTERNET_DISCONNECTED)) {
                            tvHasError.setText(R.string.no_internet);
                            showErrorLayout();
                        } else if (!error.getDescription().toString().contains(NET_ERR_NAME_NOT_RESOLVED)) {
                            tvHasError.setText(R.string.error);
                            showErrorLayout();
                        }
                    }

                }


                @Override
                public void onPageFinished(WebView view, final String url) {
                    try {
                        if (isTryAgain) {
                            isTryAgain = false;
                            lnError.setVisibility(View.GONE);
                        }
                        // Any finished page, including the logout page itself, relaunches this
                        // activity with no extras and finishes this one, so the new instance takes
                        // the login path.
                        webView.setVisibility(View.INVISIBLE);
                        Intent intent = new Intent(AuthActivity.this, AuthActivity.class);
                        startActivity(intent);
                        AuthActivity.this.finish();

                    } catch (Exception ex) {
                        CommonUtils.handleException(ex);
                    }
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    try {
                        Log.e("WebView", "error receive de error logout" + webView.getUrl());
                        // The legacy callback reacts only to a lost connection, which it shows
                        // with the no-internet text.
                        if (description.equals(NET_ERR_INTERNET_DISCONNECTED)) {
                            tvHasError.setText(R.string.no_internet);
                            showErrorLayout();
                        }
                    } catch (Exception e) {
                        CommonUtils.handleException(e);
                    }
                }


            });

            webView.loadUrl(logoutUrl);
        } catch (Exception e) {
            Log.e("Error: ", e.getMessage());
        }
    }


    private void loginWithMISA() {

        // The shared AuthManager supplies the authorization service, which is kept for the later
        // token exchange, and the client settings for the request.
        AuthManager authManager = AuthManager.getInstance(this);
        mAuthService = authManager.getAuthService();
        Auth auth = authManager.getAuth();

        AuthorizationRequest.Builder authRequestBuilder = new AuthorizationRequest.Builder(
                authManager.getAuthConfig(),
                auth.getClientId(),
                auth.getResponseType(),
                Uri.parse(auth.getRedirectUri()))
                .setScope(auth.getScope());

        // A fresh verifier is made for each login and saved before the page loads. AppAuth derives
        // the challenge sent below from it, and the token request must send this same verifier for
        // the code to be accepted.
        String codeVerifier = CodeVerifierUtil.generateRandomCodeVerifier();
        sharedPreferencesRepository = new SharedPreferencesRepository(this);
        sharedPreferencesRepository.saveCodeVerifier(codeVerifier);
        authRequestBuilder.setCodeVerifier(codeVerifier);

        AuthorizationRequest request = authRequestBuilder.build();


        String url = "";
        try {
            // The whole authorize query is URL-encoded and passed as returnUrl, so the login page
            // continues to the authorize callback after sign-in. response_type is sent as a fixed
            // "code", while state, challenge and method come from the built request.
            url = "https://login.example/account/login?returnUrl="
                    + URLEncoder.encode(String.format("/connect/authorize/callback?client_id=%s&response_type=%s&redirect_uri=%s&scope=%s&state=%s&code_challenge=%s&code_challenge_method=%s",
                    request.clientId,
                    "code",
                    request.redirectUri.toString(),
                    request.scope,
                    request.state,
                    request.codeVerifierChallenge,
                    request.codeVerifierChallengeMethod), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        webView.getSettings().setJavaScriptEnabled(true);
        webView.setVisibility(View.VISIBLE);

        webView.setWebViewClient(new WebViewClient() {

            // Set by the legacy error callback when the callback address fails to load.
            // onPageFinished reads it to keep that page hidden and then resets it to empty.
            private String failingUrl = "";

            @Override
            public void onReceivedHttpError(WebView webView, WebResourceRequest request, WebResourceResponse errorResponse) {
                Log.e(AuthActivity.class.getSimpleName(), "receive http error: " + errorResponse.toString());
                // Only the page itself failing shows the panel; a failed image or script does not.
                if (request.isForMainFrame())
                    onLoadingError();
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                Log.e(AuthActivity.class.getSimpleName(), "ssl error: " + sslError.toString());
                onLoadingError();
            }


            @Override
            public void onReceivedError(final WebView view, WebResourceRequest request, WebResourceError error) {
                try {
                    // Khong xu ly lỗi room cho callback
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && request.getUrl().toString().contains("https://mobileapp.example/callback")) {
                        return;
                    }

                    // Xu ly lỗi chung
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        Log.e(AuthActivity.class.getSimpleName(), "received error web resource: " + error.getDescription() + error.getErrorCode());
                        // A refused connection or an unresolved name only hides and stops the
                        // WebView and leaves no panel. A cache miss or lost connection shows the
                        // panel with the no-internet text. Anything else shows the generic error
                        // text.
                        if (error.getDescription().toString().contains(ERR_CONNECTION_REFUSED)) {
                            webView.setVisibility(View.INVISIBLE);
                            webView.stopLoading();
                        } else if (error.getDescription().toString().contains(NET_ERR_NAME_NOT_RESOLVED)
                                || error.getDescription().toString().contains(ERR_CACHE_MISS)
                                || error.getDescription().toString().contains(NET_ERR_INTERNET_DISCONNECTED)) {

                            if (error.getDescription().toString().contains(NET_ERR_NAME_NOT_RESOLVED)) {
                                webView.setVisibility(View.INVISIBLE);
                                webView.stopLoading();
                            } else {
                                onLoadingError();
                                tvHasError.setText(R.string.no_internet);
                            }
                        } else {
                            onLoadingError();
                            tvHasError.setText(R.string.error);
                        }

                    }
                } catch (Exception exception) {
                    CommonUtils.handleException(exception);
                }

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                try {
                    Log.e(AuthActivity.class.getSimpleName(), "received error failing url : " + failingUrl);
                    Log.e(AuthActivity.class.getSimpleName(), "received error failing description : " + description);
                    // A failed callback address is recorded and hidden, not shown as an error.
                    // Name-resolution and SSL-version-interference failures are ignored, and any
                    // other failure shows the panel.
                    if (failingUrl.contains("https://mobileapp.example/callback")) {
                        this.failingUrl = failingUrl;
                        webView.setVisibility(View.GONE);
                    } else if (description.contains(NET_ERR_NAME_NOT_RESOLVED)) {

                    } else if (description.contains(ERR_SSL_VERSION_INTERFERENCE)) {

                    } else {
                        onLoadingError();

                    }
                } catch (Exception e) {
                    CommonUtils.handleException(e);
                }

            }

            /**
             * Called upon when the WebView starts loading a URL
             */
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }



            /**
             * Called when any URL is being launched to be loaded within this WebView.
             * Exchanges the authorization code for tokens when the callback URL is reached.
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation clears the error panel first.
                lnError.setVisibility(View.GONE);

                // The logout address is consumed without loading. The match is made against the
                // lowercased URL, so the literal must stay lowercase.
                if (url.toLowerCase().equals("https://mobileapp.example/logout")) {
                    mProgressbar.setVisibility(View.INVISIBLE);
                    mProgressbar.setVisibility(View.INVISIBLE);
                    return true;
                } else if (url.toLowerCase().startsWith("https://mobileapp.example/callback".toLowerCase())) {

                    webView.setVisibility(View.INVISIBLE);
                    Uri uri = Uri.parse(url);
                    // For callback?code=abc&state=xyz this yields "abc".
                    String code = uri.getQueryParameter("code");
                    // A cancelled or denied sign-in comes back with an error and no code.
                    if (code == null) {
                        onLoadingError();
                        return true;
                    }

                    // The exchange builds its own endpoint configuration rather than reusing the
                    // AuthManager one.
                    mAuthConfig = new AuthorizationServiceConfiguration(
                            Uri.parse("https://login.example/connect/authorize"),
                            Uri.parse("https://login.example/connect/token"),
                            Uri.parse("https://login.example"));

                    // ClientSecretPost sends the client id and secret as form fields in the token
                    // request body.
                    ClientSecretPost clientAuthentication = new ClientSecretPost(
                            "YOUR_CLIENT_SECRET");

                    TokenRequest.Builder builder = new TokenRequest.Builder(
                            mAuthConfig,
                            "YOUR_CLIENT_ID");
                    // The redirect URI must match the one in the authorize request, and the
                    // verifier is the one saved in loginWithMISA.
                    builder.setAuthorizationCode(code)
                            .setRedirectUri(Uri.parse("https://mobileapp.example/callback"))
                            .setCodeVerifier(sharedPreferencesRepository.getCodeVerifier());

                    TokenRequest authRequest = builder.build();

                    // Runs asynchronously. On success both tokens go to preferences and to
                    // CacheUtils under ACCESS_TOKEN and REFRESH_TOKEN before user info is fetched.
                    // On failure the progress bar is hidden and the error panel shown.
                    mAuthService.performTokenRequest(authRequest, clientAuthentication,
                            (response, ex) -> {
                                if (ex == null) {
                                    sharedPreferencesRepository.saveAccessToken(response.accessToken);
                                    CacheUtils.getInstance().putString("ACCESS_TOKEN", response.accessToken);
                                    sharedPreferencesRepository.saveRefreshToken(response.refreshToken);
                                    CacheUtils.getInstance().putString("REFRESH_TOKEN", response.refreshToken);
                                    onUserAuthorize();
                                } else {
                                    mProgressbar.setVisibility(View.INVISIBLE);
                                    showErrorLayout();
                                }
                            });
                    return true;
                }
                // Every other URL loads normally inside the WebView.
                return false;

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                try {
                    mProgressbar.setVisibility(View.GONE);
                    if (isTryAgain) {
                        isTryAgain = false;
                        lnError.setVisibility(View.GONE);
                    }
                    // A callback address that failed earlier stays hidden and the marker is reset.
                    // Any other finished page is revealed, which is what makes the page reappear
                    // after a retry.
                    if (failingUrl.contains("https://mobileapp.example/callback")) {
                        webView.setVisibility(View.GONE);
                        failingUrl = "";

                    } else {
                        webView.setVisibility(View.VISIBLE);
                    }
                    super.onPageFinished(view, url);
                } catch (Exception e) {
                    CommonUtils.handleException(e);
                }
            }
        });

        webView.loadUrl(url);
    }

    @Override
    public void onLoadingError() {
        try {
            // The presenter also calls this when the user-info request fails, so the progress bar
            // is hidden before the panel appears.
            mProgressbar.setVisibility(View.GONE);
            showErrorLayout();
        } catch (Exception ex) {
            CommonUtils.handleException(ex);
        }
    }

    /**
     * Show message
     */
    private void showLoadingMsg(int messageId) {
        try {
            Toast.makeText(this, messageId, Toast.LENGTH_SHORT).show();

        } catch (Exception ex) {
            CommonUtils.handleException(ex);
        }

    }


    /**
     * show notification view
     */
    private void showErrorLayout() {
        try {
            // Clearing isTryAgain stops a later onPageFinished from hiding the panel. Stopping the
            // load keeps a half-loaded page from being revealed.
            isTryAgain = false;
            webView.setVisibility(View.INVISIBLE);
            lnError.setVisibility(View.VISIBLE);
            webView.stopLoading();

        } catch (Exception ex) {
            CommonUtils.handleException(ex);
        }

    }


    /**
     * Called from the token callback. The presenter's answer comes back through openMain,
     * openRegister, openUpdateInfo or onLoadingError, and any exception here is only printed.
     */
    public void onUserAuthorize() {
        try {
            getPresenter().getUserInfo();
        } catch (Exception ee) {
            ee.printStackTrace();
        }
    }

    @Override
    public void hideProgress() {
        // INVISIBLE keeps the bar's layout space, unlike the GONE used elsewhere.
        mProgressbar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void openRegister() {
        try {
            // Finishing after opening the next screen removes the login screen from the back
            // stack.
            openActivity(RegisterOptionActivity.class);
            finish();
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }
    }

    @Override
    public void openMain() {
        try {
            openActivity(MainActivity.class);
            finish();
        } catch (Exception ex) {
            CommonUtils.handleException(ex);
        }
    }

    @Override
    public void showDeactivedAccMsg() {
        try {
            // The single button closes this activity.
            DialogUtils.showAlert1Btn(this,
                    R.string.msg_warning_deactived_account,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                AuthActivity.this.finish();
                            } catch (Exception ex) {
                                CommonUtils.handleException(ex);
                            }
                        }
                    });
        } catch (Exception ex) {
            CommonUtils.handleException(ex);
        }
    }

    @OnClick(R.id.btnTryAgain)
    public void onViewClicked() {
        try {
            // The next finished page hides the panel because isTryAgain is true again, and
            // onPageFinished reveals the WebView. On the logout path, a finished page relaunches
            // the activity instead.
            isTryAgain = true;
            mProgressbar.setVisibility(View.VISIBLE);
            lnError.setVisibility(View.INVISIBLE);
            webView.setVisibility(View.INVISIBLE);
            webView.reload();
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }
    }

    @Override
    public void openUpdateInfo() {
        try {
            // Maps the account's register status to the next step: contact info done opens the
            // organization unit step, organization unit done opens the bank step, and bank done
            // opens the identity step. finish() runs after the switch in every case.
            switch (RegisterStatus.Companion.getType(getAffiliator().getRegisterStatus())) {
                case CONTACT_INFO_DONE:
                    openActivity(StepUpdateOrganizationUnitInfoActivity.class);
                    break;
                case ORGANIZATION_UNIT_INFO_DONE:
                    openActivity(StepUpdateBankInfoActivity.class);
                    break;
                case BANK_INFO_DONE:
                    openActivity(StepUpdateIdentityInfoActivity.class);
                    break;
            }
            finish();
        } catch (Exception ex) {
            CommonUtils.handleException(ex);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_auth;
    }
}
