package com.welravia.quarterhour.activity.convenience;

import com.welravia.quarterhour.activity.YhdpListActivity;

/**
 * 末级分类(isleaf 为 0)的服务列表。Long 型 "type" 是分类 id；列表、分页和点进详情都由 YhdpListActivity 完成。
 */
public class ServicesListActivity extends YhdpListActivity {

}
