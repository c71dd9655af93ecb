/* The 下载排盘 page's script (paiPanData.html, and paiPanDataExample.html with a sample chart): show()
   shows the chart and tells the screen it is ready (funClick.initSuccess); generatePDFNew2(), which
   the screen's 下载 calls, draws the chart into a PNG and hands it back through the screen's
   "funClick" bridge: getProgressMsg, then saveImageBase64 with a JSON array of PNG data URLs, or
   downError. */
var chartLines = [];

function v(x) {
    return x == null ? '' : x;
}

function show(chart) {
    var c = chart.caseModel || {};
    chartLines = [['姓名', v(c.caseName)], ['公历', v(c.solarCalendar)],
        ['农历', v(c.nongLiYear) + v(c.nongLiMonth) + v(c.nongLiDay) + v(c.nongLiHour)], ['地区', v(c.address)],
        ['四柱', [v(c.tianGanYear) + v(c.diZhiYear), v(c.tianGanMonth) + v(c.diZhiMonth),
            v(c.tianGanDay) + v(c.diZhiDay), v(c.tianGanHour) + v(c.diZhiHour)].join(' ').trim()]];
    (chart.siZhuList || []).forEach(function (p) {
        chartLines.push([v(p.title) || '岁运', v(p.tianGan) + v(p.diZhi) + (p.naYin ? '（' + p.naYin + '）' : '')]);
    });
    // a field the chart leaves empty gets no line
    chartLines = chartLines.filter(function (line) {
        return line[1];
    }).map(function (line) {
        return line[0] + '：' + line[1];
    });
    document.getElementById('chart').textContent = chartLines.join('\n');
    funClick.initSuccess();
}

function generatePDFNew2() {
    try {
        funClick.getProgressMsg(0, '正在生成');
        var canvas = document.createElement('canvas');
        canvas.width = 1080;
        canvas.height = 120 + 64 * chartLines.length;
        var g = canvas.getContext('2d');
        g.fillStyle = '#ffffff';
        g.fillRect(0, 0, canvas.width, canvas.height);
        g.fillStyle = '#000000';
        g.font = '40px sans-serif';
        chartLines.forEach(function (line, i) {
            g.fillText(line, 60, 100 + 64 * i);
        });
        funClick.getProgressMsg(100, '生成完成');
        funClick.saveImageBase64(JSON.stringify([canvas.toDataURL('image/png')]));
    } catch (e) {
        funClick.downError('生成失败：' + e.message);
    }
}
