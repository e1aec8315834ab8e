/*
 * Parses each response body as a JSON envelope with an integer code and a msg. For code 1 the
 * whole text is parsed into the target Type, and msg is copied onto the result when it is a
 * BN_BaseObj. Any other code produces an HttpResult holding code and msg.
 */
package com.common.android.library_common.http;

import com.common.android.library_common.http.bean.BN_BaseObj;
import com.common.android.library_common.http.bean.HttpResult;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Converter;

final class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {

    private final Gson gson;
    private TypeAdapter<T> adapter;
    private Type type;

    GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter, Type type) {
        this.gson = gson;
        this.adapter = adapter;
        this.type=type;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        HttpResult result = new HttpResult();
        try {
            String response = value.string(); //response为服务器响应的字符串
            // code为1时按目标类型解析，否则返回带错误码和消息的HttpResult
            JSONObject jsonObject = new JSONObject(response);
            // A missing or non-integer code throws JSONException, which the catch below turns into
            // a RuntimeException carrying only its message.
            int code = jsonObject.getInt("code");
            String msg = jsonObject.optString("msg");
            if (code == 1){
                Object resultObj = gson.fromJson(response, type);
                if(resultObj!=null&&resultObj instanceof BN_BaseObj){
                    ((BN_BaseObj)resultObj).setMessage(msg);
                }

                return (T) resultObj;
            }
            result.setMessage(msg);
            result.setCode(code);
            // Passes when T is HttpResult or one of its supertypes, e.g. Object; for any other
            // type the IOException is caught below and rethrown as RuntimeException(msg).
            if (!TypeToken.get(type).getRawType().isAssignableFrom(HttpResult.class)) {
                throw new IOException(msg);
            }
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        } finally {
            // The body is closed on every path, including a successful return from the code 1
            // branch.
            value.close();
        }


        // For any code other than 1, an HttpResult holding the code and msg is returned in place
        // of T when T can hold it; otherwise the msg is rethrown as a RuntimeException.
        return (T) result;
    }

}
