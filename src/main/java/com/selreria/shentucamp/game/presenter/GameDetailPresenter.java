/*
 * Loads the server group list in two steps. setOemList asks the login API for a ';'-separated list
 * of addresses. setOemData then tries those addresses one at a time: it downloads to a temporary
 * file, then decrypts and parses through OEMServerList. The first address that parses posts a
 * success bean holding binderData() to mLiveData. A download error, an IO error or a failed parse
 * each move on to the next address. Once every address has been tried, a failure bean is posted.
 * oemIndex, mAddressStrings and oemUrl are shared between these asynchronous callbacks. getData
 * and getOemUrl read the outcome after mLiveData emits.
 */
package com.selreria.shentucamp.game.presenter;

import android.os.Environment;

import androidx.lifecycle.MutableLiveData;

import com.common.base.BasePresenter;
import com.common.base.BaseResultObserver;
import com.common.http.BaseResponseBean;
import com.common.util.TransformUtil;
import com.selreria.shentucamp.STApplication;
import com.selreria.shentucamp.bean.entity.GameOemListEntity;
import com.selreria.shentucamp.http.ApiServiceFactory;
import com.selreria.shentucamp.http.HttpResultObserver;
import com.selreria.shentucamp.login.AppUserInfo;
import com.zalvidor.shentu.db.OEMServerList;
import com.zalvidor.shentu.model.ServerGroup;
import com.zalvidor.shentu.util.FileUtil;
import com.zalvidor.shentu.util.Tools;

import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import okhttp3.ResponseBody;

public class GameDetailPresenter extends BasePresenter {

    /**
     * Each call tries the addresses of the answer from the first one on.
     */
    public void setOemList(int groudId) {
        // The request sends the constant 2, the device MAC and the group id.
        ApiServiceFactory.createLoginApiService()
                .oemlist(2, AppUserInfo.getInstance().getDeviceMac(), groudId)
                .compose(TransformUtil.defaultSchedulers())
                .as(bindToRecycle())
                .subscribe(new HttpResultObserver<GameOemListEntity>() {
                    @Override
                    public void onResult(BaseResponseBean<GameOemListEntity> result) {
                        if (result.getCode() == RESULT_SUCCESS) {
                            // "a;b" becomes ["a", "b"]. The index is reset so that a new answer
                            // starts from its first address.
                            mAddressStrings = result.getEntity().getListAddr().split(";");
                            oemIndex = 0;
                            setOemData();
                        } else {
                            // A non-success code posts failure at once, without trying any
                            // address.
                            mLiveData.setValue(new BaseResponseBean<>("加载失败"));
                        }
                    }
                });
    }

    /**
     * Each call uses up one address. Later calls come from the download callbacks, so the attempts
     * run one after another and never in parallel.
     */
    private void setOemData() {
        if (mAddressStrings == null || mAddressStrings.length == 0) {
            // postValue is needed because retries run on an IO thread.
            mLiveData.postValue(new BaseResponseBean<List<ServerGroup>>("加载失败"));
            return;
        }
        // With two addresses, the third call sees oemIndex 2 >= 2 and stops with a failure.
        if (oemIndex >= mAddressStrings.length) {
            mLiveData.postValue(new BaseResponseBean<List<ServerGroup>>("加载失败"));
            return;
        }
        // oemUrl is set before the download, so after a success getOemUrl names the address that
        // produced the data.
        oemUrl = mAddressStrings[oemIndex];
        oemIndex++;
        // Every attempt writes to the same path, overwriting the previous download.
        File file = FileUtil.createFile(STApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/temp/OemServerList.xml");

        // Both the download and its callbacks run on the IO scheduler.
        ApiServiceFactory.createApiService().downloadOem(oemUrl)
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseResultObserver<ResponseBody>() {
                    @Override
                    public void onResultSuccess(ResponseBody responseBody) {
                        try {
                            byte[] buffer = new byte[2048];
                            //下载的总字节数
                            long total;
                            // sum counts the bytes actually read. It is only logged beside
                            // contentLength, which OkHttp reports as -1 when the length is
                            // unknown.
                            long sum = 0;
                            //调用byteStream()获取下载内容的输入流
                            total = responseBody.contentLength();//大小
                            InputStream is = responseBody.byteStream();
                            FileOutputStream fos = new FileOutputStream(file);
                            int len;
                            while ((len = is.read(buffer)) != -1) {
                                fos.write(buffer, 0, len);
                                sum += len;
                            }
                            Tools.log("total = " + total + " sum = " + sum);
                            // The streams are closed before decryption so that the file is fully
                            // written when it is read back.
                            is.close();
                            fos.flush();
                            fos.close();
                            is = OEMServerList.getInstance().decryptOemServerList(file);
                            boolean isSuccess = OEMServerList.getInstance().parseXML(is);
                            if (isSuccess) {
                                BaseResponseBean<List<ServerGroup>> responseBean = new BaseResponseBean<>();
                                responseBean.setCode(HttpResultObserver.RESULT_SUCCESS);
                                responseBean.setStatus(true);
                                responseBean.setEntity(OEMServerList.getInstance().binderData());
                                mLiveData.postValue(responseBean);
                            } else {
                                // A parse that fails falls through to the next address.
                                setOemData();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            // An IO error, in writing or in decrypting, also moves on to the next
                            // address.
                            setOemData();
                        }
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        // An HTTP or network failure moves on to the next address in the same way.
                        setOemData();
                    }
                });

    }


    /**
     * Holds either a failure bean or a success bean whose entity is the parsed group list.
     */
    public MutableLiveData<BaseResponseBean<List<ServerGroup>>> mLiveData = new MutableLiveData<>();
    private String oemUrl;
    /**
     * Index of the next address to try; it also counts the attempts made so far.
     */
    private int oemIndex = 0;
    private String[] mAddressStrings;

    public List<ServerGroup> getData() {
        // Returns the entity of the latest posted value, which is the group list after a success.
        return mLiveData.getValue().getEntity();
    }

    public String getOemUrl() {
        return oemUrl;
    }
}
