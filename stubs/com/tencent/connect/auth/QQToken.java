// Stand-in for the QQ SDK's QQToken: the (here always empty) session a Tencent holds.
package com.tencent.connect.auth;

public class QQToken {
}
