/*
 * Runs one RequestBean through MQ_ServiceImpl.requestService off the main thread. The ResponseBean
 * comes back as a Message whose what is the caller's code and whose obj is the response, delivered
 * on whichever thread owns the handler.
 */
package com.mimevio.request;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.mimevio.bean.response.RequestBean;
import com.mimevio.bean.response.ResponseBean;
import com.mimevio.service.MQ_Service;
import com.mimevio.service.MQ_ServiceImpl;

/**
 * 异步请求服务器数据
 */
public class RequestFromService  extends AsyncTask<Void, Void, ResponseBean> {
	private RequestBean requestBean;
	private int what;
	private MQ_Service mService;
	private Handler handler;
	private ResponseBean responseBean;
	/** 
	 * @param mContext must implement Handler.Callback
	 * @param requestBean param data to server
	 */
	public RequestFromService(Context mContext, RequestBean requestBean, int what){
		this.requestBean = requestBean;
		this.what = what;
		mService = new MQ_ServiceImpl();
		// Handler(Callback) binds to the Looper of the current thread, so this constructor must
		// run on a thread that has one.
		handler = new Handler((Handler.Callback) mContext);
	}

	public RequestFromService(Handler handler, RequestBean requestBean, int what){
		this.requestBean = requestBean;
		this.what = what;
		mService = new MQ_ServiceImpl();
		this.handler =handler;
	}
	@Override
	protected ResponseBean doInBackground(Void... params) {
		try {
			// Any failure, including a JSON or IO error, leaves responseBean null, and that null
			// is still delivered.
			responseBean = mService.requestService(requestBean);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return responseBean;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
	
	@Override
	protected void onPostExecute(ResponseBean data) {
		super.onPostExecute(data);
		// obj may be null when the request failed or the server body was empty, so receivers must
		// check it.
		Message message = Message.obtain(handler, what, data);
		message.sendToTarget();
	}
	
}
