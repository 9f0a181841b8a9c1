/*
 * Sends form or multipart HTTP POST requests on a shared cached thread pool and reports the
 * outcome through the default EventBus. Each startPost call wraps its arguments in an HttpTask,
 * keeps it as this instance's cancellable request, adds it to a static pending queue and submits
 * it; startPostForCrash skips the first two steps. On the worker thread a task builds a fresh
 * client for http and https, attaches the application-wide cookie store, adds an MD5 hash field
 * when parameters are given, and executes the post. Unless its thread was interrupted, the task
 * then posts a NetResponseEvent with the response body, or null on any failure, together with the
 * caller's tag.
 */
package com.zenrario.frbao.network;

import android.os.Build;

import com.zenrario.frbao.BaseApplication;
import com.zenrario.frbao.bean.NetResponseEvent;
import com.zenrario.frbao.constant.Constants;
import com.zenrario.frbao.constant.Global;
import com.zenrario.frbao.constant.URLUtil;
import com.zenrario.frbao.tools.CMLog;
import com.zenrario.frbao.tools.FileExtensionUtil;
import com.zenrario.frbao.tools.GeneralUtils;
import com.zenrario.frbao.tools.MimeTypeUtil;
import com.zenrario.frbao.tools.SecurityUtils;
import com.zenrario.frbao.tools.StringUtil;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

/**
 * 网络请求
 * @ClassName: NetWork
 * 
 */
public class NetWork
{
    private static final String TAG = "Http";//日志TAG

    /**
     * 编码格式
     * */
    private static final String CHARSET = "UTF-8";

    /**
     * Shared by every NetWork instance; a cached pool creates threads on demand, so concurrent
     * requests run in parallel rather than waiting in line.
     */
    private static ExecutorService mExecutor = Executors.newCachedThreadPool();

    /**
     * Holds startPost tasks until their run method finishes, since each task removes itself in its
     * finally block; crash-report tasks are never added.
     */
    private static ConcurrentLinkedQueue<HttpTask> mPendingTasks = new ConcurrentLinkedQueue<HttpTask>();

    /**
     * Holds only the latest startPost task of this instance; starting another request overwrites
     * it, so cancel reaches only the most recent one.
     */
    private HttpTask mRequestHandle;

    /**
     * 取消网络请求
     */
    public final void cancel()
    {
        // Null before the first startPost, or when this instance has only used startPostForCrash.
        if (mRequestHandle != null)
        {
            mRequestHandle.cancel();
        }
    }

    public static synchronized void shutdown()
    {
        if (mExecutor != null)
        {
            if (!mExecutor.isShutdown())
            {
                mExecutor.shutdown();
            }
            // Clearing the field makes a second shutdown a no-op; tasks already submitted still
            // finish, and the start methods must not be called afterwards because they submit to
            // this field.
            mExecutor = null;
        }
    }

    public void startPost(String uri, Map<String, String> paramMap, String tag)
    {
        // The task goes into the pending queue before submission, so a task that runs and finishes
        // at once cannot remove itself before it has been added and leave a stale entry.
        HttpTask httpTask = new HttpTask(tag, uri, paramMap, null);
        mRequestHandle = httpTask;

        mPendingTasks.offer(httpTask);
        httpTask.mFuture = mExecutor.submit(httpTask);
    }

    /**
     * A null or empty file map still produces a urlencoded form body in doPost, not a multipart
     * one.
     */
    public void startPost(String uri, Map<String, String> paramMap, Map<String, List<File>> fileParameters, String tag)
    {
        HttpTask httpTask = new HttpTask(tag, uri, paramMap, fileParameters);
        mRequestHandle = httpTask;

        mPendingTasks.offer(httpTask);
        httpTask.mFuture = mExecutor.submit(httpTask);
    }

    /**
     * Not stored in mRequestHandle or in the pending queue, so cancel on this instance cannot stop
     * it and still targets the previous startPost task.
     */
    public void startPostForCrash(String uri, Map<String, String> paramMap, Map<String, List<File>> fileParameters,
            String tag)
    {
        HttpTask httpTask = new HttpTask(tag, uri, paramMap, fileParameters);
        httpTask.mFuture = mExecutor.submit(httpTask);
    }

    /**
     * 使用https进行网络请求所使用
     * 
     */
    static class SSLSocketFactoryExMore extends SSLSocketFactory
    {
        /**
         * Sockets come from this context instead of the parent's own; the constructor initialises
         * it with the default key and trust managers.
         */
        SSLContext sslContext = SSLContext.getInstance("TLS");

        public SSLSocketFactoryExMore(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException,
                KeyStoreException, UnrecoverableKeyException
        {
            // The parent constructor needs a truststore even though socket creation is overridden
            // here; the hostname verifier set on the parent is still consulted in createSocket.
            super(truststore);

            // 使用系统默认的受信任证书校验服务器
            sslContext.init(null, null, null);
        }

        @Override
        public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException,
                UnknownHostException
        {
            // Layers TLS over an already connected socket, then checks the certificate against the
            // host; verify throws on a mismatch, so the socket is not returned.
            SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
            getHostnameVerifier().verify(host, sslSocket);
            return sslSocket;
        }

        @Override
        public Socket createSocket() throws IOException
        {
            return sslContext.getSocketFactory().createSocket();
        }
    }

    /**
     * One POST request: a start method sets mFuture, a pool thread calls run, and cancel may come
     * from the caller's thread, so mFuture and defaultHttpClient are reached from two threads.
     */
    private static final class HttpTask implements Runnable
    {
        private String mUri;

        private Map<String, String> mParamMap;
        private Map<String, List<File>> mfileParameters;

        private Future<?> mFuture;
        //http请求post
        private HttpPost httpPost;

        /**
         * Created anew inside doPost on each run, so it stays null until the worker reaches that
         * step; cancel and the error path both check for null.
         */
        private DefaultHttpClient defaultHttpClient;

        /**
         * Returned unchanged in the NetResponseEvent so subscribers can match each response to its
         * request.
         */
        private String tag;

        private HttpTask(String tag, String uri, Map<String, String> paramMap, Map<String, List<File>> fileParameters)
        {
            this.tag = tag;
            mUri = uri;
            mParamMap = paramMap;
            mfileParameters = fileParameters;

        }

        private void cancel()
        {
            // Can still be null if cancel runs before the start method has assigned the future.
            if (null != mFuture)
            {
                mFuture.cancel(true);
            }
            if (defaultHttpClient != null)
            {
                // These calls close only expired and idle pooled connections, not a connection
                // that is still leased to the running request.
                defaultHttpClient.getConnectionManager().closeExpiredConnections();
                defaultHttpClient.getConnectionManager().closeIdleConnections(0, TimeUnit.MILLISECONDS);
            }
        }

        public void run()
        {
            // Stays null unless doPost returns a body, so every failure path reports a null
            // result.
            String result = null;
            try
            {
                result = doPost(mUri, mParamMap, mfileParameters);
            }
            catch (ConnectTimeoutException e)
            {
                //http连接超时异常
                CMLog.i(TAG, "ConnectTimeoutException" + e.getMessage());
            }
            catch (IOException e)
            {
                //ioexception
                CMLog.i(TAG, "IOException" + e.getMessage());
            }
            catch (RuntimeException rex)
            {
                CMLog.i(TAG, "RuntimeException" + rex.getMessage());
            }
            catch (InterruptedException e)
            {
                //线程中断
                CMLog.i(TAG, "InterruptedException" + e.getMessage());
            }
            finally
            {
                // Runs on every exit path so a finished task does not stay in the pending queue;
                // for crash tasks, which were never queued, it removes nothing.
                mPendingTasks.remove(this);
                // Thread.interrupted() tests and clears the flag, so a cancelled task posts no
                // event and the pool thread is not left with a pending interrupt.
                if (!Thread.interrupted())
                {
                    EventBus.getDefault().post(new NetResponseEvent(result, tag));
                }
            }
        }

        /**
         * http的post方法
         * @param uri 访问服务器地址
         * @param paramMap 参数列表
         * @param fileParameters 上传的文件
         */
        private String doPost(String uri, Map<String, String> paramMap, Map<String, List<File>> fileParameters)
                throws ConnectTimeoutException, IOException, InterruptedException
        {
            // Stays null for a non-200 status, for an empty or HTML body and for any exception.
            String responseStr = null;

            CMLog.i(TAG, "\u53c2\u6570\u540d     " + uri);
            try
            {
                //赋值接口地址uri到httppost中去
                httpPost = new HttpPost(uri);
                // Fresh settings for each request: HTTP/1.1, UTF-8 content charset, no Expect:
                // 100-continue handshake, and 60000 ms both for connecting and for each socket
                // read.
                HttpParams httpParams = new BasicHttpParams();
                HttpProtocolParams.setVersion(httpParams, org.apache.http.HttpVersion.HTTP_1_1);
                HttpProtocolParams.setContentCharset(httpParams, CHARSET);
                HttpProtocolParams.setUseExpectContinue(httpParams, false);
                HttpConnectionParams.setConnectionTimeout(httpParams, 60000);// 设置链接超时
                HttpConnectionParams.setSoTimeout(httpParams, 60000);// 设置接收超时

                httpPost.setParams(httpParams);

                
                  // 设置请求头
                  httpPost.setHeader("channel", "2");
                  // Together with channel, these headers go on every request; deviceToken and
                  // sdeviceno carry the same device token.
                  httpPost.setHeader("version", "3.4.0");//版本号
                  httpPost.setHeader("deviceToken", BaseApplication.DEVICE_TOKEN);//设备号
                  httpPost.setHeader("sdeviceno", BaseApplication.DEVICE_TOKEN);//设备号
                  httpPost.setHeader("sdevicetype",  Build.MODEL);
                  httpPost.setHeader("sdeviceversion", Build.VERSION.RELEASE);
                    // 接收一个KeyStore类型的受信任管理器Truststore      
                     KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());  
                     // Loading with null gives an empty store that only satisfies the parent
                     // constructor; certificate checks use the default trust set up in
                     // SSLSocketFactoryExMore.
                     trustStore.load(null, null);  
          
                     SSLSocketFactory sf = new SSLSocketFactoryExMore(trustStore);  
                     
                     // The hostname check in createSocket uses this browser-compatible verifier,
                     // which accepts wildcard certificates.
                     sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
          
                     // The scheme of the uri selects the factory: plain sockets on port 80 for
                     // http and the TLS factory on port 443 for https.
                     SchemeRegistry schReg = new SchemeRegistry();  
                     schReg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));  
                     schReg.register(new Scheme("https", sf, 443));  
          
                     // Every request builds its own connection manager and client, so no
                     // connections are shared between tasks; only the cookie store is shared.
                     ThreadSafeClientConnManager conMgr = new ThreadSafeClientConnManager(httpParams,schReg);  
          
                     defaultHttpClient = new DefaultHttpClient(conMgr, httpParams);  
                     // Reusing the application-wide store sends the cookies captured after a
                     // successful login on later requests.
                     if (GeneralUtils.isNotNull(BaseApplication.cookieStore))
                     {
                         defaultHttpClient.setCookieStore(BaseApplication.cookieStore);
                     }
                     
                     // Multipart is used only when at least one file entry exists.
                     if (null != fileParameters && fileParameters.size() > 0)
                    {
                         // BROWSER_COMPATIBLE mode writes only the name and filename headers for
                         // each part; the null boundary lets the library generate one, and text
                         // uses UTF-8.
                         MultipartEntity multipartEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE,
                                null, Charset.forName(CHARSET));
                        // Built from the parameter values in sorted-key order, then extended with
                        // the local key and possibly the user token before hashing.
                        String hashValueEndode = "";
                        if (paramMap != null)
                        {
                            //工具类进行参数的排序
                           ArrayList sortAl = GeneralUtils.doSort(paramMap);
                           
                           //循环 map对象
                            for(int i=0;i<sortAl.size();i++){
                                // A caller-supplied hash entry is neither sent nor hashed; the
                                // computed hash replaces it below.
                                if(!"hash".equals(sortAl.get(i))){
                                    String key = (String) sortAl.get(i);
                                    String value = paramMap.get(sortAl.get(i));
                                    CMLog.i(TAG, "\u53c2\u6570\u540d     " + key);//打印参数
                                    CMLog.i(TAG, "\u53c2\u6570\u503c     " + value);//打印参数
                                    BasicNameValuePair basicNameValuePair = new BasicNameValuePair(key, value);
                                                 StringBody strBody = new StringBody(String.valueOf(basicNameValuePair
                                                        .getValue()), Charset.forName(CHARSET));
                                                 multipartEntity.addPart(basicNameValuePair.getName(), strBody);
                                                 // Only values are joined, not keys: for sorted keys
                                                 // a=1 and b=x the input begins "1x", and a null
                                                 // value adds the text "null".
                                                 hashValueEndode += value;
                                    
                                }
                            }
                            hashValueEndode += Constants.localKey;

                            // For a uri containing SERVER_ENCRYPT the user token goes after the
                            // local key, so the input becomes "1x" + local key + token.
                            if (uri.contains(URLUtil.SERVER_ENCRYPT))
                            {
                                hashValueEndode += Global.getUserToken();
                            }
                            
                            //将加密的参数进行加密
                            BasicNameValuePair basicNameValuePair = new BasicNameValuePair("hash", SecurityUtils
                                    .get32MD5Str(hashValueEndode));
                            CMLog.i(TAG, "hash "+SecurityUtils
                                    .get32MD5Str(hashValueEndode));
                            
                            StringBody strBody = new StringBody(String.valueOf(basicNameValuePair.getValue()),
                                    Charset.forName(CHARSET));
                            // The hash part comes after all the value parts and before any file
                            // part.
                            multipartEntity.addPart(basicNameValuePair.getName(), strBody);
                        }

                        // Each file in a list becomes its own part under the entry's key, so one
                        // key can carry several files.
                        Iterator<Entry<String, List<File>>> fileIterator = fileParameters.entrySet().iterator();
                        for (; fileIterator.hasNext();)
                        {
                            Entry<String, List<File>> entry = fileIterator.next();
                            for (File file : entry.getValue())
                            {
                                String fileExt = FileExtensionUtil.getFileExtensionFromName(file.getName());
                                String mimeType = MimeTypeUtil.getSingleton().getMimeTypeFromExtension(fileExt);
                                if (StringUtil.isNotEmpty(mimeType))
                                {
                                    multipartEntity.addPart(entry.getKey(), new FileBody(file, mimeType));
                                }
                                else
                                {
                                    // With no known MIME type for the extension, FileBody sends
                                    // the part as application/octet-stream.
                                    multipartEntity.addPart(entry.getKey(), new FileBody(file));
                                }
                            }
                        }
                        httpPost.setEntity(multipartEntity);
                    }
                    else
                    {
                       httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                       // 将map类型的参数转换成list类型的参数
                       List<NameValuePair> params = new ArrayList<NameValuePair>();
                       // With no parameters, no hash is added and the body is an empty form.
                       if (paramMap != null)
                       {
                        //工具类进行参数的排序
                          ArrayList sortAl = GeneralUtils.doSort(paramMap);
                          
                          String hashValueEndode = "";
                          //循环 map对象
                           for(int i=0;i<sortAl.size();i++){
                               if(!"hash".equals(sortAl.get(i))){
                                   String key = (String) sortAl.get(i);
                                   String value = paramMap.get(sortAl.get(i));
                                   CMLog.i(TAG, "\u53c2\u6570\u540d     " + key);//打印参数
                                   CMLog.i(TAG, "\u53c2\u6570\u503c     " + value);//打印参数
                                   BasicNameValuePair basicNameValuePair = new BasicNameValuePair(key, value);
                                   params.add(basicNameValuePair);
                                   hashValueEndode += value;
                               }
                           }
                           // Same hash rule as the multipart branch: sorted values, then the local
                           // key, then the user token for SERVER_ENCRYPT uris.
                           hashValueEndode += Constants.localKey;
                           if (uri.contains(URLUtil.SERVER_ENCRYPT))
                           {
                               hashValueEndode += Global.getUserToken();
                           }
                           
                           //将加密的参数进行加密
                           BasicNameValuePair basicNameValuePair = new BasicNameValuePair("hash", SecurityUtils
                                   .get32MD5Str(hashValueEndode));
                           CMLog.i(TAG, "hash "+SecurityUtils
                                   .get32MD5Str(hashValueEndode));
                           // Added last, so hash is always the final form field.
                           params.add(basicNameValuePair);
                       }
                        
                        // 创建httpentity并指定编码格式为utf-8  
                        HttpEntity entity = new UrlEncodedFormEntity(params, CHARSET);  
                        //添加参数实体
                        httpPost.setEntity(entity);
                    }
                
                // Blocks the worker thread; a timeout after the 60000 ms limits surfaces as an
                // exception that the catch below handles.
                HttpResponse httpResponse = defaultHttpClient.execute(httpPost);
                if (null == httpResponse)
                {
                    CMLog.i(TAG, "http response result null");
                }
                else
                {
                    //如果code等于200，访问成功
                    if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
                    {
                        // Only a 200 reply to a LOGIN uri replaces the shared cookie store, so
                        // later tasks reuse the session set by the login.
                        if(uri.contains(URLUtil.LOGIN)){
                            BaseApplication.cookieStore = defaultHttpClient.getCookieStore();
                        }
                        
                        // 请求成功,提取返回的参数,以便解析返回码
                        responseStr = EntityUtils.toString(httpResponse.getEntity(), CHARSET);

                        CMLog.i(TAG, "http response sucessful");
                        // An empty body, or one containing "<html>", is discarded as an error
                        // page: "<html>...</html>" becomes a null result.
                        if (null != responseStr && !"".equals(responseStr) && responseStr.indexOf("<html>") <= -1)
                        {
                            CMLog.i(TAG, "respnse result:" + responseStr);
                        }
                        else
                        {
                            CMLog.i(TAG, "request was sucessful, but paser value was null or empty");
                            responseStr = null;
                        }
                    }
                    else
                    {
                        //http response code不等于200，访问失败
                        CMLog.i(TAG, "http response code:" + httpResponse.getStatusLine().getStatusCode());
                    }
                }
            }
            catch (Exception e)
            {
                // Every Exception is caught here, so failures reach run as a null return; shutting
                // down this request's own connection manager releases its sockets.
                if (defaultHttpClient != null)
                {
                    defaultHttpClient.getConnectionManager().shutdown();
                }
                CMLog.i(TAG, "client protocol exception" + e.getMessage());
                responseStr = null;
            }

            return responseStr;
        }
    }
}
