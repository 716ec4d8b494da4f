/*
 * Sends one API call and turns the reply into a typed object. execute runs the request's check and
 * hands its method name and text parameters to executeForBody, which builds the URL with a fresh
 * CommonRequest and fetches it by GET. parse then reads the text as a JSON object and creates the
 * response class through its no-argument constructor. fill walks the public setters, with
 * collectBindings and resolve working out generic parameter types, and convert maps each JSON
 * value, recursing into nested objects and lists. Every failure leaves as ApiException.
 */
package com.welravia.android.api;

import android.content.Context;

import com.welravia.network.request.CommonRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 接口客户端：校验请求，用 CommonRequest 拼出带签名的地址，发送后把返回的 JSON
 * 按 setter 填入请求指定的返回类型。
 */
public class FFCSClient {

	/**
	 * Fallback charset for a reply whose Content-Type names none.
	 */
	private static final String CHARSET_UTF8 = "UTF-8";

	private String serverUrl;
	private String appKey;
	private String appSecret;
	/**
	 * Passed to every CommonRequest as its sign method; no member here changes it.
	 */
	private String signMethod = "hmac";
	private Context context;
	/**
	 * Connect and read timeouts in milliseconds, as HttpURLConnection takes them, applied to each
	 * connection in doGet and fixed for the client's lifetime.
	 */
	private int connectTimeout = 15000;
	private int readTimeout = 30000;

	public FFCSClient(Context context, String serverUrl, String appKey, String appSecret) {
		this.context = context;
		this.serverUrl = serverUrl;
		this.appKey = appKey;
		this.appSecret = appSecret;
	}

	/**
	 * The check runs first, so a rejected request throws ApiRuleException without touching the
	 * network; the body is then parsed into the class the request names.
	 */
	public <T> T execute(FFCSRequest<T> request) throws ApiException {
		request.check();
		String body = executeForBody(request.getApiMethodName(), request.getTextParams());
		return parse(body, request.getResponseClass());
	}

	/**
	 * 发送一次调用，返回服务器的原始文本(没有对应请求类的调用用它)
	 */
	public String executeForBody(String apiMethodName, Map<String, String> textParams) throws ApiException {
		// A new CommonRequest per call, so no URL state carries over between calls made on the
		// same client.
		CommonRequest commonRequest = new CommonRequest(serverUrl, appKey, appSecret, context, signMethod);
		commonRequest.setApiMethodName(apiMethodName);
		commonRequest.setTextParams(textParams);
		return doGet(commonRequest.getRequestUrl());
	}

	private String doGet(String url) throws ApiException {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("GET");
			conn.setConnectTimeout(connectTimeout);
			conn.setReadTimeout(readTimeout);
			conn.setRequestProperty("Accept", "application/json");
			int status = conn.getResponseCode();
			// A status other than 200 throws with the code and reason text; this ApiException is
			// not an IOException, so the catch below does not wrap it again, while the finally
			// still disconnects.
			if (status != HttpURLConnection.HTTP_OK) {
				throw new ApiException("HTTP " + status + " " + conn.getResponseMessage());
			}
			return readAll(conn.getInputStream(), charsetOf(conn.getContentType()));
		} catch (IOException e) {
			// Connect, timeout and read errors become ApiException with the IOException as cause.
			throw new ApiException(e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static String charsetOf(String contentType) {
		if (contentType != null) {
			// Example: "application/json; charset=GBK" splits into two parts; the second, trimmed,
			// starts with "charset=" (matched case-insensitively) and gives "GBK" with its case
			// kept. A bare "charset=" with nothing after it is skipped and the search goes on.
			for (String part : contentType.split(";")) {
				part = part.trim();
				if (part.toLowerCase().startsWith("charset=")) {
					String charset = part.substring("charset=".length()).trim();
					if (charset.length() > 0) {
						return charset;
					}
				}
			}
		}
		return CHARSET_UTF8;
	}

	private static String readAll(InputStream in, String charset) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// Copies in 4096-byte chunks until read returns -1, then decodes all bytes at once, so
			// a multibyte character split across chunks stays whole; the stream is closed even
			// when reading fails.
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			return out.toString(charset);
		} finally {
			in.close();
		}
	}

	/**
	 * 把返回文本解析成 clazz 的实例；body 置为原始文本。
	 */
	private <T> T parse(String body, Class<T> clazz) throws ApiException {
		try {
			// nextValue reads only the first JSON value; a top-level array, string or number is
			// refused, and the message carries the whole body.
			Object value = new JSONTokener(body).nextValue();
			if (!(value instanceof JSONObject)) {
				throw new ApiException("返回内容不是 JSON 对象: " + body);
			}
			T response = newInstance(clazz);
			// fill runs before setBody, so a "body" key in the JSON is overwritten by the raw
			// text.
			fill(response, (JSONObject) value, clazz);
			if (response instanceof FFCSResponse) {
				((FFCSResponse) response).setBody(body);
			}
			return response;
		} catch (JSONException e) {
			throw new ApiException(e);
		} catch (RuntimeException e) {
			throw new ApiException(e);
		}
	}

	private static <T> T newInstance(Class<T> clazz) throws ApiException {
		try {
			// Uses the declared no-argument constructor and opens it with setAccessible, so
			// private constructors work; a class without one, or an abstract class, fails as
			// ApiException.
			java.lang.reflect.Constructor<T> constructor = clazz.getDeclaredConstructor();
			constructor.setAccessible(true);
			return constructor.newInstance();
		} catch (Exception e) {
			throw new ApiException(e);
		}
	}

	/**
	 * 对 bean 的每个单参数 public setter，按属性名(set 之后首字母小写)取 JSON 的值；
	 * 取不到时再按忽略大小写和下划线的名字匹配。
	 */
	private void fill(Object bean, JSONObject json, Type beanType) throws ApiException {
		Class<?> clazz = bean.getClass();
		// Type-variable bindings of beanType and its superclasses, used to resolve setter
		// parameter types such as List<T>.
		Map<TypeVariable<?>, Type> bindings = new HashMap<TypeVariable<?>, Type>();
		collectBindings(beanType, bindings);
		Map<String, String> looseKeys = new HashMap<String, String>();
		// Maps each JSON key in loose form to the key itself, e.g. "return_code" becomes
		// "returncode"; if two keys share a loose form, the one iterated last wins.
		Iterator<String> it = json.keys();
		while (it.hasNext()) {
			String key = it.next();
			looseKeys.put(loose(key), key);
		}
		// getMethods lists public methods, inherited ones included, so setters declared in a
		// superclass such as FFCSResponse are filled too.
		for (Method method : clazz.getMethods()) {
			String name = method.getName();
			if (!name.startsWith("set") || name.length() <= 3 || method.getParameterTypes().length != 1
					|| Modifier.isStatic(method.getModifiers())) {
				continue;
			}
			String suffix = name.substring(3);
			// setReturnCode gives "returnCode"; only when that exact key is absent does the loose
			// lookup try "returncode", so a JSON "return_code" still reaches the setter.
			String key = Character.toLowerCase(suffix.charAt(0)) + suffix.substring(1);
			if (!json.has(key)) {
				key = looseKeys.get(loose(suffix));
				if (key == null) {
					continue;
				}
			}
			Object raw = json.opt(key);
			// Resolving against the bindings lets convert know element types, e.g. List<T> with T
			// bound to a domain class.
			Type paramType = resolve(method.getGenericParameterTypes()[0], bindings);
			Object value = convert(raw, paramType);
			// A null cannot be passed to a primitive parameter through invoke, so the setter is
			// skipped and the field keeps its default.
			if (value == null && method.getParameterTypes()[0].isPrimitive()) {
				continue;
			}
			try {
				method.invoke(bean, value);
			} catch (Exception e) {
				throw new ApiException("无法设置 " + clazz.getSimpleName() + "." + key + ": " + e);
			}
		}
	}

	private static String loose(String name) {
		return name.replace("_", "").toLowerCase();
	}

	/**
	 * 记下类型参数的实际类型(含父类声明的)，供 List&lt;T&gt;、Page&lt;T&gt; 之类解析元素类型
	 */
	private static void collectBindings(Type type, Map<TypeVariable<?>, Type> bindings) {
		// Example: beanType Page<Item> binds Page's T to Item, so setResult(List<T>) later
		// resolves to List<Item>. Arguments are resolved against bindings already found, so for
		// class A<X> extends Page<X> given as A<Item>, X and then T both bind to Item. Recursion
		// stops at Object or at an interface, whose generic superclass is null.
		Class<?> raw = rawClass(type);
		if (type instanceof ParameterizedType) {
			TypeVariable<?>[] vars = raw.getTypeParameters();
			Type[] args = ((ParameterizedType) type).getActualTypeArguments();
			for (int i = 0; i < vars.length && i < args.length; i++) {
				bindings.put(vars[i], resolve(args[i], bindings));
			}
		}
		if (raw != null && raw.getGenericSuperclass() != null) {
			collectBindings(raw.getGenericSuperclass(), bindings);
		}
	}

	private static Type resolve(Type type, Map<TypeVariable<?>, Type> bindings) {
		// An unbound type variable falls back to Object, so convert hands over the raw JSON value.
		if (type instanceof TypeVariable) {
			Type bound = bindings.get(type);
			return bound != null ? bound : Object.class;
		}
		if (type instanceof WildcardType) {
			// A wildcard takes its first upper bound: "? extends Item" becomes Item, while "?" and
			// "? super Item" have Object as their upper bound.
			Type[] upper = ((WildcardType) type).getUpperBounds();
			return upper.length > 0 ? resolve(upper[0], bindings) : Object.class;
		}
		// Rebuilds a parameterized type with resolved arguments, keeping its raw and owner type,
		// so List<T> becomes List<Item>; a generic array such as T[] is returned unchanged.
		if (type instanceof ParameterizedType) {
			final ParameterizedType p = (ParameterizedType) type;
			Type[] args = p.getActualTypeArguments();
			final Type[] resolved = new Type[args.length];
			for (int i = 0; i < args.length; i++) {
				resolved[i] = resolve(args[i], bindings);
			}
			return new ParameterizedType() {
				public Type[] getActualTypeArguments() {
					return resolved;
				}

				public Type getRawType() {
					return p.getRawType();
				}

				public Type getOwnerType() {
					return p.getOwnerType();
				}
			};
		}
		return type;
	}

	private static Class<?> rawClass(Type type) {
		if (type instanceof Class) {
			return (Class<?>) type;
		}
		if (type instanceof ParameterizedType) {
			return (Class<?>) ((ParameterizedType) type).getRawType();
		}
		// A generic array takes the class of a zero-length array of its component's raw class,
		// e.g. List<String>[] gives List[]; type variables and wildcards fall through to Object.
		if (type instanceof GenericArrayType) {
			return Array.newInstance(rawClass(((GenericArrayType) type).getGenericComponentType()), 0).getClass();
		}
		return Object.class;
	}

	/**
	 * 把一个 JSON 值转成 type 要的类型；转不了时返回 null
	 */
	private Object convert(Object raw, Type type) throws ApiException {
		// A JSON null and a missing value both convert to null.
		if (raw == null || raw == JSONObject.NULL) {
			return null;
		}
		Class<?> target = rawClass(type);
		if (target == String.class) {
			// Any value converts through toString, so a JSON 1 becomes "1" and a nested object
			// becomes its JSON text.
			return raw.toString();
		}
		if (target == Object.class) {
			// Object targets get the JSON value itself, possibly a JSONObject or JSONArray.
			return raw;
		}
		if (target == Long.class || target == long.class) {
			// Strings go through toNumber, so "12" gives 12; narrowing uses the Number methods, so
			// 3.9 for an int gives 3 and a long beyond int range wraps.
			Number n = toNumber(raw);
			return n == null ? null : Long.valueOf(n.longValue());
		}
		if (target == Integer.class || target == int.class) {
			Number n = toNumber(raw);
			return n == null ? null : Integer.valueOf(n.intValue());
		}
		if (target == Double.class || target == double.class) {
			Number n = toNumber(raw);
			return n == null ? null : Double.valueOf(n.doubleValue());
		}
		if (target == Float.class || target == float.class) {
			Number n = toNumber(raw);
			return n == null ? null : Float.valueOf(n.floatValue());
		}
		if (target == Short.class || target == short.class) {
			Number n = toNumber(raw);
			return n == null ? null : Short.valueOf(n.shortValue());
		}
		if (target == Boolean.class || target == boolean.class) {
			if (raw instanceof Boolean) {
				return raw;
			}
			// Numbers are true when their int value is non-zero, so 0.5 is false; text is true
			// only for "true" in any case or "1", other non-blank text is false, and blank text
			// gives null.
			if (raw instanceof Number) {
				return Boolean.valueOf(((Number) raw).intValue() != 0);
			}
			String s = raw.toString().trim();
			if (s.length() == 0) {
				return null;
			}
			return Boolean.valueOf("true".equalsIgnoreCase(s) || "1".equals(s));
		}
		// The result is always an ArrayList; a non-array value gives null. Each element converts
		// with the first type argument, or Object for a raw List, and leaves a null entry where it
		// cannot convert.
		if (List.class.isAssignableFrom(target) || target == java.util.Collection.class) {
			if (!(raw instanceof JSONArray)) {
				return null;
			}
			Type elementType = Object.class;
			if (type instanceof ParameterizedType) {
				elementType = ((ParameterizedType) type).getActualTypeArguments()[0];
			}
			JSONArray array = (JSONArray) raw;
			List<Object> list = new ArrayList<Object>(array.length());
			for (int i = 0; i < array.length(); i++) {
				list.add(convert(array.opt(i), elementType));
			}
			return list;
		}
		if (target.isArray()) {
			if (!(raw instanceof JSONArray)) {
				return null;
			}
			JSONArray array = (JSONArray) raw;
			Class<?> component = target.getComponentType();
			Object result = Array.newInstance(component, array.length());
			for (int i = 0; i < array.length(); i++) {
				Object item = convert(array.opt(i), component);
				// In a primitive array, items that convert to null keep the default, e.g. 0 in an
				// int[], since Array.set cannot store null there.
				if (item != null || !component.isPrimitive()) {
					Array.set(result, i, item);
				}
			}
			return result;
		}
		// A JSON object becomes a new instance of a concrete class, filled recursively with the
		// full type passed on so the nested class's own type arguments bind.
		if (raw instanceof JSONObject && !target.isPrimitive() && !target.isInterface()
				&& !Modifier.isAbstract(target.getModifiers())) {
			Object bean = newInstance(target);
			fill(bean, (JSONObject) raw, type);
			return bean;
		}
		// Anything else, e.g. a string for a bean type, gives null.
		return null;
	}

	private static Number toNumber(Object raw) {
		if (raw instanceof Number) {
			return (Number) raw;
		}
		if (raw instanceof Boolean) {
			// true counts as 1 and false as 0.
			return Integer.valueOf(((Boolean) raw).booleanValue() ? 1 : 0);
		}
		String s = raw.toString().trim();
		if (s.length() == 0) {
			return null;
		}
		try {
			// Text without '.', 'e' or 'E' parses as Long, so "42" gives 42; otherwise it parses
			// as Double, so "1.5e3" gives 1500.0. Text that fails either parse, such as "abc" or a
			// value beyond long range, gives null.
			if (s.indexOf('.') < 0 && s.indexOf('e') < 0 && s.indexOf('E') < 0) {
				return Long.valueOf(s);
			}
			return Double.valueOf(s);
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
