/*
 * Builds request signatures and small reflection and ID helpers. createSign sorts the caller's
 * parameters together with OkHttpService.TOKEN into a key=value string, appends a 16-character key
 * from generateSignKey, and MD5-hashes the result. Because that key depends on the current
 * calendar month, a signature is only reproducible within the same month. objectToMap flattens an
 * object's own and parent-class fields into a map of the type createSign takes. generateUUID and
 * isWrapClass stand alone.
 */
package com.torvivo.network.util;

import com.alibaba.fastjson.JSON;
import com.torvivo.network.service.OkHttpService;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;

public class Util {
    /*
     * 签名及验签盐值
     */
    private static final String SALT = "YOUR_SIGN_SALT";

    /**
     * @return 秘钥
     */
    private static String generateSignKey() {
        // Calendar.MONTH is zero-based (0 is January), so it indexes this array directly and the
        // key changes at each month boundary in the default time zone.
        String[] month = new String[]{"January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};
        Calendar cal = Calendar.getInstance();
        int monthNum = cal.get(Calendar.MONTH);

        String monthName = month[monthNum];
        // The padding keeps substring(0, 16) from running short, so the key is always 16
        // characters: the first 16 of the uppercased digest when that digest is long enough.
        return (MD5.MD5(SALT + monthName).toUpperCase() + "FFFFFFFFFFFFFFF").substring(0, 16);
    }


    /**
     * @return 随机生成uuid
     */
    public static String generateUUID() {
        char[] uuid = new char[36];
        Random random = new SecureRandom();
        final String hex = "0123456789abcdef";

        // All 36 slots get random hex first; the fixed positions are overwritten afterwards.
        for (int i = 0; i < 36; i++) {
            int r = random.nextInt(hex.length());
            uuid[i] = hex.charAt(r);
        }
        uuid[14] = '4';                // UUID version 4
        // This keeps the low two bits of the character code and sets bit 3, giving '8', '9', 'a'
        // or 'b'; e.g. 'c' (0x63) gives 3|8 = 11, i.e. 'b'.
        uuid[19] = hex.charAt((uuid[19] & 0x3) | 0x8);
        // Dashes at 8, 13, 18 and 23 produce the 8-4-4-4-12 layout.
        uuid[23] = '-';
        uuid[18] = '-';
        uuid[13] = '-';
        uuid[8] = '-';

        return new String(uuid);
    }

    /**
     * @param characterEncoding 字符编码格式
     * @param parameters        请求参数
     * @return 签名
     */
    public static String createSign(String characterEncoding, Map<String, Object> parameters) {
        // TreeMap orders keys naturally, so uppercase keys such as OAUTH_APPID sort before
        // lowercase ones; a null parameters map makes putAll throw.
        Map<Object, Object> sortMap = new TreeMap<Object, Object>();
        sortMap.putAll(parameters);
        // Put after putAll, so it replaces any caller value under the same key.
        sortMap.put("OAUTH_APPID", OkHttpService.TOKEN);


        StringBuffer sb = new StringBuffer();
        Set es = sortMap.entrySet();
        Iterator it = es.iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            // Keys must be Strings; any other key type fails here or in the TreeMap.
            String k = (String) entry.getKey();
            Object v = entry.getValue();
            // Null and empty-string values, and the "sign" and "key" entries, are left out of the
            // signed string.
            if (null != v && !"".equals(v)
                    && !"sign".equals(k) && !"key".equals(k)) {

                if (v instanceof String || v instanceof Double || v instanceof Integer) {
                    if (v instanceof Double) {
                        double price = (double) v;
                        int intprice = (int) price;
                        // Whole doubles print without a decimal, e.g. 12.0 becomes "12" while 12.5
                        // stays "12.5".
                        if (price == intprice) {
                            //说明没有小数
                            v = intprice;
                        }
                    }
                    sb.append(k + "=" + v + "&");
                } else {
                    // Types other than String, Double and Integer (e.g. Long, Boolean, lists) are
                    // JSON-serialized and URL-encoded; if encoding throws, that pair is dropped.
                    try {
                        sb.append(k + "=" + URLEncoder.encode(JSON.toJSONString(v), "UTF-8") + "&");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        //去除最后多余的一个“&”
        if (sb.length() > 0) {
            // Removes the trailing '&'; with no pairs, nothing is removed.
            sb.deleteCharAt(sb.length() - 1);
        }
        // The key is appended with no separator, e.g. "OAUTH_APPID=t&a=x" followed by the 16 key
        // characters.
        sb.append(generateSignKey());
        String encode = sb.toString();
        String sign = MD5Util.MD5Encode(encode, characterEncoding).toUpperCase();
        return sign;

    }

    /**
     * 判断是否是基本数据类型的包装类
     */
    public static boolean isWrapClass(Class clz) {
        try {
            // Wrapper classes expose a static TYPE field holding their primitive class
            // (Integer.TYPE is int.class); a missing or non-static TYPE throws and gives false,
            // and Void also returns true.
            return ((Class) clz.getField("TYPE").get(null)).isPrimitive();
        } catch (Exception e) {
            return false;
        }
    }


    /**
     * 对象转换MAP
     */
    public static Map<String, Object> objectToMap(Object obj) {
        if (obj == null) {
            return null;
        }
        Map<String, Object> map = new HashMap<String, Object>();
        // 得到类对象
        Class objCla = obj.getClass();
        Field[] fs = objCla.getDeclaredFields();
        // Only the direct superclass is read; fields of higher ancestors are not included.
        Field[] superfs = objCla.getSuperclass().getDeclaredFields();
        for (Field field : fs) {
            field.setAccessible(true); // 设置些属性是可以访问的
            Object val = new Object();
            try {
                // Static and private fields are included too, except serialVersionUID; a field
                // that cannot be read is left out.
                if (!field.getName().equals("serialVersionUID")) {
                    val = field.get(obj);
                    map.put(field.getName(), val);
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        // Runs after the subclass loop, so a same-named superclass field overwrites the subclass
        // value.
        for (Field field : superfs) {
            field.setAccessible(true); // 设置些属性是可以访问的
            Object val = new Object();
            try {
                if (!field.getName().equals("serialVersionUID")) {
                    val = field.get(obj);
                    map.put(field.getName(), val);
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return map;
    }
}
